/*
 * Pairs a REST parameter with how a generated method passes it. The plain constructor marks it
 * SIMPLE, and ComposedArgument marks it COMPOSED.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.studio.javaservice.models.rest.RestParameter;

public class Argument {

    private final RestParameter parameter;
    private final Type type;

    public Argument(final RestParameter parameter, final Type type) {
        this.parameter = parameter;
        this.type = type;
    }

    public Argument(final RestParameter parameter) {
        this(parameter, Type.SIMPLE);
    }

    public RestParameter getParameter() {
        return parameter;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        SIMPLE, COMPOSED, FLATTENED
    }
}
