/*
 * Description of one Java service exposed over REST: its id, service class FQCN, REST path,
 * controller package, description and methods. It derives the controller class name from the path.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.studio.codegen.util.NamingUtils;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.util.List;

public class JavaServiceInfo {

    private final String serviceId;
    private final String restPath;
    private final String classFqcn;
    private final String controllerPackage;
    private final String description;
    private final List<RestMethod> restMethods;

    /**
     * The argument order puts classFqcn before restPath, unlike the field order, so callers must
     * pass them in this order.
     */
    public JavaServiceInfo(final String serviceId, final String classFqcn, final String restPath, final String controllerPackage, final String description, final List<RestMethod> restMethods) {
        this.serviceId = serviceId;
        this.classFqcn = classFqcn;
        this.restPath = restPath;
        this.controllerPackage = controllerPackage;
        this.description = description;
        // The methods list is stored as passed, so later changes by the caller show through
        // getRestMethods.
        this.restMethods = restMethods;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getClassFqcn() {
        return classFqcn;
    }

    public String getRestPath() {
        return restPath;
    }

    public String getDescription() {
        return description;
    }

    public List<RestMethod> getRestMethods() {
        return restMethods;
    }

    public String getControllerPackage() {
        return controllerPackage;
    }

    public String getControllerName() {
        // Computed on each call by converting the REST path with toJavaClassName and appending
        // "Controller".
        return NamingUtils.toJavaClassName(getRestPath()) + "Controller";
    }
}
