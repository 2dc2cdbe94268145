/*
 * Holds one method's REST overrides: URL, HTTP method, access level, description, per-parameter
 * patches keyed by name, and a return-type patch. The fluent setters return the instance for
 * chaining. hasAnyChanges combines the scalar fields with the modification flags of the nested
 * parameter and return-type patches to decide whether anything differs. Jackson omits null fields
 * when serializing.
 */
package com.sytetro.studio.javaservice.models.patch;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.tools.api.core.models.AccessSpecifier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Describes the changes made to a method's REST settings compared with the generated defaults, including its
 * {@link #url} and HTTP {@link #method}.
 */
@JsonInclude(JsonInclude.Include.NON_ABSENT)
public class MethodRestPatch {

    private FieldPatch<String> url;
    private FieldPatch<HttpMethod> method;
    /**
     * Defaults to APP_ONLY, which is the value hasAnyChanges treats as unchanged.
     */
    private AccessSpecifier accessSpecifier = AccessSpecifier.APP_ONLY;
    private String description;
    /**
     * The LinkedHashMap keeps parameters in insertion order. The JsonDeserialize annotation on the
     * setter makes Jackson build the same map type, so the order of the JSON input is kept.
     */
    private Map<String, ParameterRestPatch> parameters = new LinkedHashMap<>();
    private ReturnTypePatch returnType;

    public FieldPatch<String> getUrl() {
        return url;
    }

    public MethodRestPatch setUrl(final FieldPatch<String> url) {
        this.url = url;
        return this;
    }

    public FieldPatch<HttpMethod> getMethod() {
        return method;
    }

    public MethodRestPatch setMethod(final FieldPatch<HttpMethod> method) {
        this.method = method;
        return this;
    }

    public AccessSpecifier getAccessSpecifier() {
        return accessSpecifier;
    }

    public MethodRestPatch setAccessSpecifier(final AccessSpecifier accessSpecifier) {
        this.accessSpecifier = accessSpecifier;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public MethodRestPatch setDescription(final String description) {
        this.description = description;
        return this;
    }

    public Map<String, ParameterRestPatch> getParameters() {
        return parameters;
    }

    @JsonDeserialize(as = LinkedHashMap.class)
    public void setParameters(final Map<String, ParameterRestPatch> parameters) {
        this.parameters = parameters;
    }

    public ReturnTypePatch getReturnType() {
        return returnType;
    }

    public MethodRestPatch setReturnType(final ReturnTypePatch returnType) {
        this.returnType = returnType;
        return this;
    }

    /**
     * Excluded from JSON, so it is not written out as a property.
     */
    @JsonIgnore
    public boolean hasAnyChanges() {
        // url, method and parameters are dereferenced without null checks, so they must be set
        // before this is called, while returnType may be null. A non-blank description counts as a
        // change, but a description of only spaces does not. Any access specifier other than
        // APP_ONLY also counts.
        boolean modified = url.isModified() || method.isModified() || accessSpecifier != AccessSpecifier.APP_ONLY || StringUtils.isNotBlank(description)
                || returnType != null && returnType.hasAnyChanges();
        // Parameters are only scanned when none of the scalar fields shows a change, because of
        // short-circuit evaluation.
        return modified || parameters.values().stream().anyMatch(ParameterRestPatch::hasAnyChanges);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof MethodRestPatch restPatch) {
            // Compares url, method, description, parameters and return type. hashCode hashes the
            // same five fields, so equal patches always share a hash code.
            return Objects.equals(url, restPatch.url) && Objects.equals(method, restPatch.method) && Objects.equals(description, restPatch.description)
                    && Objects.equals(parameters, restPatch.parameters) && Objects.equals(returnType, restPatch.returnType);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, method, description, parameters, returnType);
    }
}
