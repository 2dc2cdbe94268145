/*
 * Lists the places a request parameter can come from. Each place has its own default required
 * flag, and only PATH and BODY are required by default.
 */
package com.sytetro.studio.javaservice.models;

public enum ParameterType {
    QUERY(false),
    PATH(true),
    FORM(false),
    HEADER(false),
    BODY(true),
    NONE(false),
    ;

    private final boolean defaultRequired;

    ParameterType(final boolean defaultRequired) {
        this.defaultRequired = defaultRequired;
    }

    public boolean isDefaultRequired() {
        return defaultRequired;
    }
}
