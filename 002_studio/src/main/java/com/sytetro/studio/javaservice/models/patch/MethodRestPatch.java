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
 * A method counts as changed when its url or HTTP method is marked modified, its access is
 * anything but APP_ONLY, or it has a non-blank description. Null fields are left out of the JSON.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
public class MethodRestPatch {
    private FieldPatch<String> url;
    private FieldPatch<HttpMethod> method;
    private AccessSpecifier accessSpecifier = AccessSpecifier.APP_ONLY;
    private String description;
    private Map<String, ParameterRestPatch> parameters = new LinkedHashMap<>();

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

    /**
     * Deserialized as a LinkedHashMap so parameters keep the order they had in the JSON.
     */
    @JsonDeserialize(as = LinkedHashMap.class)
    public void setParameters(final Map<String, ParameterRestPatch> parameters) {
        this.parameters = parameters;
    }

    /**
     * Kept out of the JSON; it would otherwise be written as an "anyChanges" property.
     */
    @JsonIgnore
    public boolean hasAnyChanges() {
        // Expects url and method to be set. A whitespace-only description does not count as a
        // change.
        boolean modified = url.isModified() || method.isModified() || accessSpecifier != AccessSpecifier.APP_ONLY || StringUtils.isNotBlank(description);
        // Any single changed parameter marks the whole method as changed.
        return modified || parameters.values()
            .stream().anyMatch(ParameterRestPatch::hasAnyChanges);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof MethodRestPatch restPatch)) return false;

        return Objects.equals(url, restPatch.url)
            && Objects.equals(method, restPatch.method)
            && Objects.equals(description, restPatch.description)
            && Objects.equals(parameters, restPatch.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, method, description, parameters);
    }
}
