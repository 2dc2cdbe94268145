/*
 * Wraps one value together with a flag that tells whether it differs from an earlier value.
 * Equality and hash use only the value and ignore the flag.
 */
package com.sytetro.studio.javaservice.models.patch;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class FieldPatch<T> {
    private final T value;

    private final boolean modified;

    /**
     * Jackson uses this constructor to read the "value" and "modified" properties.
     */
    public FieldPatch(@JsonProperty("value") final T value, @JsonProperty("modified") boolean modified) {
        this.value = value;
        this.modified = modified;
    }

    public FieldPatch(final T value) {
        this(value, true);
    }

    /**
     * The flag is set only when the two values differ: ("a", "a") is unmodified and ("a", "b") is
     * modified.
     */
    public FieldPatch(T oldValue, T newValue) {
        this(newValue, !Objects.equals(oldValue, newValue));
    }

    public T getValue() {
        return value;
    }

    /**
     * Returns the stored value only when it is modified, even if that value is null; otherwise it
     * returns the given default.
     */
    public T ifDefault(T defaultValue) {
        return modified ? getValue() : defaultValue;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean contentEquals(T other) {
        return Objects.equals(value, other);
    }

    public boolean contentNotEquals(T other) {
        return !contentEquals(other);
    }

    /**
     * Once set, the flag stays set. FieldPatch("a", false).of("b") is modified, and a further
     * .of("a") is still modified.
     */
    public FieldPatch<T> of(T newValue) {
        return new FieldPatch<>(newValue, isModified() || !Objects.equals(getValue(), newValue));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldPatch<?> that)) return false;

        return Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value);
    }

}
