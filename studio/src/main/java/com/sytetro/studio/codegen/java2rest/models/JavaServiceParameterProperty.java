/*
 * Adapts a RestParameter to Property for request model templates. The name is the parameter's
 * visible name, the type is the FQCN of its member type, and it is never reported as a set type.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.studio.codegen.Property;
import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

public class JavaServiceParameterProperty implements Property {

    private RestParameter parameter;

    public JavaServiceParameterProperty(final RestParameter parameter) {
        this.parameter = parameter;
    }

    @Override
    public String getName() {
        return parameter.getVisibleName();
    }

    @Override
    public String getType() {
        // A parameter whose type FQCN is "boolean" gets the "is" getter prefix through Property's
        // default method.
        return parameter.getType().getClassFqcn();
    }

    @Override
    public boolean isSetType() {
        return false;
    }

    public MemberType getMemberType() {
        return parameter.getType();
    }

    public RestParameter getParameter() {
        return parameter;
    }
}
