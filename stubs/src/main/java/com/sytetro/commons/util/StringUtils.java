/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.util;

import javax.lang.model.SourceVersion;

import org.apache.commons.lang3.tuple.Pair;

public final class StringUtils {

    private StringUtils() {
    }

    /** "a.b.C" gives ("a.b", "C"); a name with no dot gives ("", name). */
    public static Pair<String, String> splitPackageAndClass(String fqcn) {
        int dot = fqcn.lastIndexOf('.');
        return dot < 0 ? Pair.of("", fqcn) : Pair.of(fqcn.substring(0, dot), fqcn.substring(dot + 1));
    }

    /** "a.b" gives "a/b/"; a blank (default) package gives "". */
    public static String packageToSrcFilePath(String packageName) {
        return org.apache.commons.lang3.StringUtils.isBlank(packageName) ? "" : packageName.replace('.', '/') + "/";
    }

    public static String getClassName(String fqcn) {
        return splitPackageAndClass(fqcn).getRight();
    }

    /** null for a class in the default package. */
    public static String getPackage(String fqcn) {
        int dot = fqcn.lastIndexOf('.');
        return dot < 0 ? null : fqcn.substring(0, dot);
    }

    /** null stands for the default package and passes. */
    public static void validatePackageName(String packageName) {
        if (packageName != null && !SourceVersion.isName(packageName)) {
            throw new IllegalArgumentException("Invalid package name: " + packageName);
        }
    }

    /** With upperCaseFirst, the identifier must also start with an upper-case letter (a class name). */
    public static void validateJavaIdentifier(String identifier, boolean upperCaseFirst) {
        if (identifier == null || !SourceVersion.isIdentifier(identifier) || SourceVersion.isKeyword(identifier)
                || upperCaseFirst && !Character.isUpperCase(identifier.charAt(0))) {
            throw new IllegalArgumentException("Invalid java identifier: " + identifier);
        }
    }
}
