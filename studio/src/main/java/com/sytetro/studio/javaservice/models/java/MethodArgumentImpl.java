package com.sytetro.studio.javaservice.models.java;

import com.sytetro.studio.javaservice.models.MemberType;

/**
 * A plain holder for one argument of a Java method: its position, name and type.
 */
public class MethodArgumentImpl implements MethodArgument {
    private final int index;
    private final String name;
    private final MemberType type;

    public MethodArgumentImpl(final int index, final String name, final MemberType type) {
        this.index = index;
        this.name = name;
        this.type = type;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public MemberType getType() {
        return type;
    }
}
