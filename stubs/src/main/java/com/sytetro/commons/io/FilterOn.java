/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

public final class FilterOn {

    private FilterOn() {
    }

    public static Names names() {
        return new Names();
    }

    public static final class Names {

        private Names() {
        }

        public ResourceFilter ending(String suffix) {
            return resource -> resource.getName().endsWith(suffix);
        }
    }
}
