/*
 * Stand-in for the maker's API tools library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.tools.apidocs.tools.core.model;

import java.lang.reflect.Type;
import java.util.List;

public class TypeInformation {

    private final Class<?> actualType;
    private final List<Type> typeArguments;
    private final boolean array;
    private final Type genericType;

    public TypeInformation(Class<?> actualType, List<Type> typeArguments, boolean array, Type genericType) {
        this.actualType = actualType;
        this.typeArguments = typeArguments;
        this.array = array;
        this.genericType = genericType;
    }

    /** The raw class; for an array, the array class itself. */
    public Class<?> getActualType() {
        return actualType;
    }

    /** The type arguments of a parameterized type (of the component type for an array), else empty. */
    public List<Type> getTypeArguments() {
        return typeArguments;
    }

    public boolean isArray() {
        return array;
    }

    /** The type as declared (the component's for an array). */
    public Type getGenericType() {
        return genericType;
    }
}
