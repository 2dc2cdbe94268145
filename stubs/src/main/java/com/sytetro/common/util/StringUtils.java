/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common.util;

import javax.lang.model.SourceVersion;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isValidJavaIdentifier(String name) {
        return name != null && SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name);
    }
}
