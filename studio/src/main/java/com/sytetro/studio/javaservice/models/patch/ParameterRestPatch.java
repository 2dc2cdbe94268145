/*
 * Holds the edits to one request parameter. Name, location and required flag are each a FieldPatch
 * that records whether it changed, and the description is kept as plain text.
 */
package com.sytetro.studio.javaservice.models.patch;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.sytetro.studio.javaservice.models.ParameterType;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * NON_ABSENT leaves null fields out of the JSON, so fields that were never set are not written.
 */
@JsonInclude(value = JsonInclude.Include.NON_ABSENT)
public class ParameterRestPatch {
    private FieldPatch<String> name;
    private FieldPatch<ParameterType> in;
    private FieldPatch<Boolean> required;
    private String description;

    public FieldPatch<String> getName() {
        return name;
    }

    public ParameterRestPatch setName(final FieldPatch<String> name) {
        this.name = name;
        return this;
    }

    public FieldPatch<ParameterType> getIn() {
        return in;
    }

    public ParameterRestPatch setIn(final FieldPatch<ParameterType> in) {
        this.in = in;
        return this;
    }

    public FieldPatch<Boolean> getRequired() {
        return required;
    }

    public ParameterRestPatch setRequired(final FieldPatch<Boolean> required) {
        this.required = required;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public ParameterRestPatch setDescription(final String description) {
        this.description = description;
        return this;
    }

    /**
     * JsonIgnore keeps this derived check out of the JSON. It needs name, in and required to be
     * non-null. The description counts as a change only when it has non-whitespace text, so a
     * blank description alone gives false.
     */
    @JsonIgnore
    public boolean hasAnyChanges() {
        return name.isModified() || in.isModified() || required.isModified() || StringUtils.isNotBlank(description);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Equality compares all four fields, and each FieldPatch is compared by its value only.
        if (!(o instanceof ParameterRestPatch that)) return false;

        return Objects.equals(name, that.name)
            && Objects.equals(in, that.in)
            && Objects.equals(required, that.required)
            && Objects.equals(description, that.description);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, in, description);
    }
}
