/*
 * Stand-in for the maker's runtime library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.runtime.data.util;

import java.time.temporal.Temporal;
import java.util.Date;

public final class JavaTypeUtils {

    private JavaTypeUtils() {
    }

    /** Primitives and their wrappers, String, numbers and dates: values a request carries as text. */
    public static boolean isKnownType(Class<?> klass) {
        return klass.isPrimitive() || klass == Boolean.class || klass == Character.class || klass == String.class
                || Number.class.isAssignableFrom(klass) || Date.class.isAssignableFrom(klass)
                || Temporal.class.isAssignableFrom(klass);
    }
}
