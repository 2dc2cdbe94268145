/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.util;

public final class TypeConversionUtils {

    private TypeConversionUtils() {
    }

    /** True for the servlet API's types, which the web layer supplies rather than the client. */
    public static boolean isServletClass(String className) {
        return className != null && className.startsWith("javax.servlet.");
    }
}
