/*
 * Models a REST parameter that groups other REST parameters under one method argument. It keeps
 * the nested list alongside the argument and location inherited from RestParameter.
 */
package com.sytetro.studio.javaservice.models.rest;

import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.java.MethodArgument;

import java.util.List;

public class ComposedParameter extends RestParameter {

    private final List<RestParameter> nestedParameters;

    public ComposedParameter(final MethodArgument argument, final ParameterType in, final List<RestParameter> nestedParameters) {
        super(argument, in);
        this.nestedParameters = nestedParameters;
    }

    /**
     * Without an explicit location, the parameter is placed in the request body.
     */
    public ComposedParameter(final MethodArgument argument, final List<RestParameter> nestedParameters) {
        super(argument, ParameterType.BODY);
        this.nestedParameters = nestedParameters;
    }

    public List<RestParameter> getNestedParameters() {
        return nestedParameters;
    }
}
