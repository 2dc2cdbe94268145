/*
 * Records whether a method's return type name and required flag were modified, with a null field
 * meaning that field carries no patch. Jackson omits null fields when serializing.
 */
package com.sytetro.studio.javaservice.models.patch;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Objects;

@JsonInclude(JsonInclude.Include.NON_ABSENT)
public class ReturnTypePatch {
    private FieldPatch<String> type;
    private FieldPatch<Boolean> required;

    public FieldPatch<Boolean> getRequired() {
        return required;
    }

    public ReturnTypePatch setRequired(final FieldPatch<Boolean> required) {
        this.required = required;
        return this;
    }

    public FieldPatch<String> getType() {
        return type;
    }

    public ReturnTypePatch setType(final FieldPatch<String> type) {
        this.type = type;
        return this;
    }

    @JsonIgnore
    public boolean hasAnyChanges() {
        // Because && binds tighter than ||, each field is null-checked before isModified is
        // called. With both fields null the result is false.
        return required != null && required.isModified() || type != null && type.isModified();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ReturnTypePatch that) {
            // Compares the same two fields that hashCode uses.
            return Objects.equals(required, that.required) && Objects.equals(type, that.type);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(required, type);
    }
}
