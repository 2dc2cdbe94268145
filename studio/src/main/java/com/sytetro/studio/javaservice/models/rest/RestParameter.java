/*
 * Describes one argument of a REST method: the underlying Java argument, the name shown to
 * clients, an optional description, where the value travels and whether it is required. Index,
 * name and type are read from the wrapped argument. The public constructors derive required from
 * the location's default, while the Builder takes it explicitly, for instance when copying an
 * existing parameter through newBuilder(copy).
 */
package com.sytetro.studio.javaservice.models.rest;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.java.MethodArgument;

public class RestParameter implements MethodArgument {

    private final MethodArgument argument;
    private final String visibleName;
    private final String description;
    private final ParameterType in;
    private final boolean required;

    /**
     * required is taken from in.isDefaultRequired(), so in must be non-null on this path.
     */
    public RestParameter(final MethodArgument argument, final String visibleName, final String description, final ParameterType in) {
        this.argument = argument;
        this.visibleName = visibleName;
        this.description = description;
        this.in = in;
        this.required = in.isDefaultRequired();
    }

    public RestParameter(final MethodArgument argument, final String visibleName, final ParameterType in) {
        this(argument, visibleName, null, in);
    }

    public RestParameter(final MethodArgument argument, final ParameterType in) {
        // The visible name defaults to the Java argument's own name, and no description is set.
        this(argument, argument.getName(), null, in);
    }

    /**
     * Unlike the public constructors, this one takes required exactly as the builder holds it,
     * whatever the location is.
     */
    private RestParameter(final Builder builder) {
        this.argument = builder.argument;
        this.visibleName = builder.visibleName;
        this.description = builder.description;
        this.in = builder.in;
        this.required = builder.required;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies every field, keeping copy's required flag even when it differs from the location's
     * default.
     */
    public static Builder newBuilder(final RestParameter copy) {
        Builder builder = new Builder();
        builder.argument = copy.argument;
        builder.visibleName = copy.getVisibleName();
        builder.description = copy.getDescription();
        builder.in = copy.getIn();
        builder.required = copy.isRequired();
        return builder;
    }

    @Override
    public int getIndex() {
        return this.argument.getIndex();
    }

    @Override
    public String getName() {
        return this.argument.getName();
    }

    @Override
    public MemberType getType() {
        return this.argument.getType();
    }

    public String getVisibleName() {
        return this.visibleName;
    }

    public String getDescription() {
        return this.description;
    }

    public ParameterType getIn() {
        return this.in;
    }

    public boolean isRequired() {
        return this.required;
    }

    public static final class Builder {
        private MethodArgument argument;
        private String visibleName;
        private String description;
        private ParameterType in;
        /**
         * Starts as false and is never derived from in, so set it with withRequired when building
         * from scratch.
         */
        private boolean required;

        private Builder() {
        }

        public Builder withArgument(final MethodArgument argument) {
            this.argument = argument;
            return this;
        }

        public Builder withVisibleName(final String visibleName) {
            this.visibleName = visibleName;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withIn(final ParameterType in) {
            this.in = in;
            return this;
        }

        public Builder withRequired(final boolean required) {
            this.required = required;
            return this;
        }

        public RestParameter build() {
            return new RestParameter(this);
        }
    }
}
