/*
 * Groups a list of RestMethod values with the service-level JavaServiceRestPatch. The list is
 * stored and returned as given, without a copy.
 */
package com.sytetro.studio.javaservice.models;

import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.util.List;

public class MethodsAndPatch {
    private final List<RestMethod> restMethods;
    private final JavaServiceRestPatch patch;

    public MethodsAndPatch(final List<RestMethod> restMethods, final JavaServiceRestPatch patch) {
        this.restMethods = restMethods;
        this.patch = patch;
    }

    public List<RestMethod> getRestMethods() {
        return restMethods;
    }

    public JavaServiceRestPatch getPatch() {
        return patch;
    }
}
