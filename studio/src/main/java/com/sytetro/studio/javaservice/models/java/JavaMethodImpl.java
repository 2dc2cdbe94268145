/*
 * Holds a JavaMethod as plain final fields given to the constructor. Ordering and HTTP suggestion
 * come from the interface's default methods. Both lists are kept by reference, so a later change
 * to a list passed in is seen through the getters.
 */
package com.sytetro.studio.javaservice.models.java;

import com.sytetro.studio.javaservice.models.MemberType;

import java.util.List;

public class JavaMethodImpl implements JavaMethod {
    private final String name;
    private final List<MethodArgument> arguments;
    private final MemberType returnType;
    private final List<MemberType> exceptions;

    public JavaMethodImpl(final String name, final List<MethodArgument> arguments, final MemberType returnType, final List<MemberType> exceptions) {
        this.name = name;
        this.arguments = arguments;
        this.returnType = returnType;
        this.exceptions = exceptions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<MethodArgument> getArguments() {
        return arguments;
    }

    @Override
    public MemberType getReturnType() {
        return returnType;
    }

    @Override
    public List<MemberType> getExceptions() {
        return exceptions;
    }

}
