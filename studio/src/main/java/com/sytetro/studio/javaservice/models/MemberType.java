/*
 * Describes a Java type used by a member: its fully qualified class name, its kind, whether it is
 * an array, its container kind and its type arguments. Instances start as a non-array USER_TYPE
 * with SIMPLE container and no type arguments, and each part can be changed later through setters.
 * The kind links to ParameterType, which gives each type a default request location.
 */
package com.sytetro.studio.javaservice.models;

import java.util.Collections;
import java.util.List;

public class MemberType {
    private String classFqcn;
    private Type type = Type.USER_TYPE;
    private boolean array;
    private ContainerType containerType = ContainerType.SIMPLE;

    /**
     * Starts as the shared immutable empty list, so a caller must set a new list before adding
     * type arguments.
     */
    private List<MemberType> typeArguments = Collections.emptyList();

    public MemberType(final String classFqcn) {
        this.classFqcn = classFqcn;
    }

    public MemberType(final String classFqcn, final boolean array) {
        this.classFqcn = classFqcn;
        this.array = array;
    }

    public MemberType(final String classFqcn, final Type type) {
        this.classFqcn = classFqcn;
        this.type = type;
    }

    public MemberType(final String classFqcn, final Type type, final boolean array, final ContainerType containerType) {
        this.classFqcn = classFqcn;
        this.type = type;
        this.array = array;
        this.containerType = containerType;
    }

    public String getClassFqcn() {
        return classFqcn;
    }

    public void setClassFqcn(final String classFqcn) {
        this.classFqcn = classFqcn;
    }

    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(final boolean array) {
        this.array = array;
    }

    public ContainerType getContainerType() {
        return containerType;
    }

    public void setContainerType(final ContainerType containerType) {
        this.containerType = containerType;
    }

    public List<MemberType> getTypeArguments() {
        return typeArguments;
    }

    public void setTypeArguments(final List<MemberType> typeArguments) {
        this.typeArguments = typeArguments;
    }

    /**
     * Only the primitive name "boolean" gives "is"; "java.lang.Boolean" and every other name give
     * "get".
     */
    public String getterPrefix() {
        return boolean.class.getCanonicalName().equals(classFqcn) ? "is" : "get";
    }


    /**
     * Each kind carries the parameter location it uses by default, for example PRIMITIVE maps to
     * QUERY and MULTIPART_FILE maps to FORM.
     */
    public enum Type {
        VOID,
        PRIMITIVE(ParameterType.QUERY),
        USER_TYPE(ParameterType.BODY),
        MULTIPART_FILE(ParameterType.FORM),
        PAGEABLE(ParameterType.NONE),
        SERVLET_TYPE(ParameterType.NONE),
        DOWNLOADABLE_RESPONSE(ParameterType.NONE),
        WRAPPER(ParameterType.BODY),
        ;

        private final ParameterType defaultType;

        Type(final ParameterType defaultType) {
            this.defaultType = defaultType;
        }

        /**
         * VOID uses this constructor, so its default location is NONE.
         */
        Type() {
            this(ParameterType.NONE);
        }

        public ParameterType getDefaultType() {
            return defaultType;
        }
    }

    public enum ContainerType {
        SIMPLE, PARAMETERIZED, WILD_CARD
    }
}
