/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

@FunctionalInterface
public interface ResourceOperation {

    void perform(Resource resource);
}
