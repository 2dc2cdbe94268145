/*
 * Holds the edits made to a REST service: a description and, for each string key, a list of method
 * patches.
 */
package com.sytetro.studio.javaservice.models.patch;

import java.util.Objects;

import org.springframework.util.LinkedMultiValueMap;

public class JavaServiceRestPatch {
    private String description;
    /**
     * LinkedMultiValueMap keeps keys in insertion order and maps each key to a list, so one key
     * can hold several method patches.
     */
    private LinkedMultiValueMap<String, MethodRestPatch> methods = new LinkedMultiValueMap<>();

    /**
     * Leaves the description null and the methods map empty.
     */
    public JavaServiceRestPatch() {
    }

    public JavaServiceRestPatch(final String description) {
        this.description = description;
    }

    public JavaServiceRestPatch(final String description, final LinkedMultiValueMap<String, MethodRestPatch> methods) {
        this.description = description;
        this.methods = methods;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public JavaServiceRestPatch setDescription(final String description) {
        this.description = description;
        return this;
    }

    public LinkedMultiValueMap<String, MethodRestPatch> getMethods() {
        return methods;
    }

    public JavaServiceRestPatch setMethods(final LinkedMultiValueMap<String, MethodRestPatch> methods) {
        this.methods = methods;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Two patches are equal only when both the description and the full method map, with every
        // list, are equal.
        if (!(o instanceof JavaServiceRestPatch that)) return false;

        return Objects.equals(getDescription(), that.getDescription())
            && Objects.equals(getMethods(), that.getMethods());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDescription(), getMethods());
    }
}
