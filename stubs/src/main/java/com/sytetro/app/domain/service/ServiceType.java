/*
 * Stand-in for the maker's application domain library (outside code not to be had here), written
 * from its callers in studio and plugins.
 */
package com.sytetro.app.domain.service;

public enum ServiceType {

    JAVA_SERVICE("JavaService");

    private final String type;

    ServiceType(String type) {
        this.type = type;
    }

    /** The name used for this type in service-info.json. */
    public String getType() {
        return type;
    }
}
