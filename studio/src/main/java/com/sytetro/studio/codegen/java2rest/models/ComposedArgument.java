/*
 * Argument for one nested parameter of a composed parameter. It keeps the parent so templates can
 * reach both, and its type is always COMPOSED.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.studio.javaservice.models.rest.ComposedParameter;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

public class ComposedArgument extends Argument {

    private final ComposedParameter composedParameter;

    public ComposedArgument(final RestParameter parameter, ComposedParameter composedParameter) {
        super(parameter, Type.COMPOSED);
        this.composedParameter = composedParameter;
    }

    public ComposedParameter getComposedParameter() {
        return composedParameter;
    }
}
