/*
 * A generated field; the getter prefix is "is" only for type exactly "boolean", not
 * "java.lang.Boolean".
 */
package com.sytetro.studio.codegen;

import java.util.Objects;

public interface Property {

    String getName();

    String getType();

    default String getterPrefix() {
        return Objects.equals(boolean.class.getName(), getType()) ? "is" : "get";
    }

    boolean isSetType();

    default boolean isBlobType() {
        return false;
    }
}
