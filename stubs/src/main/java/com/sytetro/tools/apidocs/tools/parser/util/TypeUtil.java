/*
 * Stand-in for the maker's API tools library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.tools.apidocs.tools.parser.util;

import com.sytetro.tools.apidocs.tools.core.model.TypeInformation;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collections;

public final class TypeUtil {

    private TypeUtil() {
    }

    public static TypeInformation extractTypeInformation(Type type) {
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            TypeInformation info = extractTypeInformation(component);
            Class<?> arrayClass = Array.newInstance(info.getActualType(), 0).getClass();
            return new TypeInformation(arrayClass, info.getTypeArguments(), true, info.getGenericType());
        }
        if (type instanceof Class && ((Class<?>) type).isArray()) {
            return new TypeInformation((Class<?>) type, Collections.emptyList(), true, ((Class<?>) type).getComponentType());
        }
        if (type instanceof ParameterizedType) {
            return new TypeInformation(rawClass(type),
                    Arrays.asList(((ParameterizedType) type).getActualTypeArguments()), false, type);
        }
        return new TypeInformation(rawClass(type), Collections.emptyList(), false, type);
    }

    /** The erasure: the raw class of a parameterized type, the upper bound of a wildcard or variable. */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof WildcardType) {
            return rawClass(((WildcardType) type).getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        } else if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        throw new IllegalArgumentException("Unsupported type: " + type);
    }
}
