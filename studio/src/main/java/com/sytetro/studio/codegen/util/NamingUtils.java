package com.sytetro.studio.codegen.util;

import javax.lang.model.SourceVersion;

import org.apache.commons.lang3.StringUtils;

public class NamingUtils {

    private NamingUtils() {
    }

    /**
     * A legal lower-camel identifier: characters illegal in Java are dropped, the first letter is
     * lowercased, and a name that starts with a digit or is a keyword gets a leading '_'.
     */
    public static String toJavaIdentifier(String name) {
        String identifier = StringUtils.uncapitalize(toLegalCharacters(name));
        return identifier.isEmpty() || !Character.isJavaIdentifierStart(identifier.charAt(0))
                || SourceVersion.isKeyword(identifier) ? "_" + identifier : identifier;
    }

    /**
     * A legal class name with an upper-case first letter; "" stays "" so that a suffix can follow.
     */
    public static String toJavaClassName(String name) {
        String className = StringUtils.capitalize(toLegalCharacters(name));
        return !className.isEmpty() && !Character.isJavaIdentifierStart(className.charAt(0)) ? "_" + className : className;
    }

    private static String toLegalCharacters(String name) {
        StringBuilder builder = new StringBuilder();
        for (char c : StringUtils.defaultString(name).toCharArray()) {
            if (Character.isJavaIdentifierPart(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
