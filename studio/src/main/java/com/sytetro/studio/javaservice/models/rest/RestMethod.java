/*
 * Wraps a Java method with the details needed to expose it over REST: URL, HTTP verb, REST
 * parameter list, description, multipart flag and access level. Name, arguments, return type and
 * exceptions are forwarded to the wrapped method, while the REST fields are held directly.
 * Instances are built only through the nested Builder, either from scratch or from a copy of an
 * existing RestMethod whose fields can then be overridden before build.
 */
package com.sytetro.studio.javaservice.models.rest;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.java.JavaMethod;
import com.sytetro.studio.javaservice.models.java.MethodArgument;
import com.sytetro.tools.api.core.models.AccessSpecifier;

import java.util.List;

public class RestMethod implements JavaMethod {

    /**
     * Must be supplied through withMethod before build, because every JavaMethod getter forwards
     * to it.
     */
    private final JavaMethod method;
    private final List<RestParameter> parameters;
    private final String url;
    private final String description;
    private final HttpMethod httpMethod;
    private final boolean multipartRequest;
    private final AccessSpecifier accessSpecifier;

    private RestMethod(final Builder builder) {
        this.method = builder.method;
        this.parameters = builder.parameters;
        this.url = builder.url;
        this.description = builder.description;
        this.httpMethod = builder.httpMethod;
        this.multipartRequest = builder.multipartRequest;
        this.accessSpecifier = builder.accessSpecifier;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Prefills the builder with every field of copy so a caller can change a few values and build
     * a new instance. The same parameter list reference is handed over, so both instances share
     * it.
     */
    public static Builder newBuilder(final RestMethod copy) {
        Builder builder = new Builder();
        builder.method = copy.method;
        builder.parameters = copy.getParameters();
        builder.url = copy.getUrl();
        builder.description = copy.getDescription();
        builder.httpMethod = copy.getHttpMethod();
        builder.multipartRequest = copy.isMultipartRequest();
        builder.accessSpecifier = copy.getAccessSpecifier();
        return builder;
    }

    @Override
    public String getName() {
        return this.method.getName();
    }

    @Override
    public List<MethodArgument> getArguments() {
        return this.method.getArguments();
    }

    @Override
    public MemberType getReturnType() {
        return this.method.getReturnType();
    }

    @Override
    public List<MemberType> getExceptions() {
        return this.method.getExceptions();
    }

    public List<RestParameter> getParameters() {
        return this.parameters;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDescription() {
        return this.description;
    }

    public HttpMethod getHttpMethod() {
        return this.httpMethod;
    }

    public boolean isMultipartRequest() {
        return this.multipartRequest;
    }

    public AccessSpecifier getAccessSpecifier() {
        return this.accessSpecifier;
    }

    public static final class Builder {
        private JavaMethod method;
        private List<RestParameter> parameters;
        private String url;
        private String description;
        private HttpMethod httpMethod;
        private boolean multipartRequest;
        /**
         * Access defaults to APP_ONLY when withAccessSpecifier is never called, while the other
         * fields start as null or false.
         */
        private AccessSpecifier accessSpecifier = AccessSpecifier.APP_ONLY;

        private Builder() {
        }

        public Builder withMethod(final JavaMethod method) {
            this.method = method;
            return this;
        }

        public Builder withParameters(final List<RestParameter> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder withUrl(final String url) {
            this.url = url;
            return this;
        }

        public Builder withDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder withHttpMethod(final HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder withMultipartRequest(final boolean multipartRequest) {
            this.multipartRequest = multipartRequest;
            return this;
        }

        public Builder withAccessSpecifier(final AccessSpecifier accessSpecifier) {
            this.accessSpecifier = accessSpecifier;
            return this;
        }

        /**
         * No field is checked here, so anything left unset stays null or false in the built
         * RestMethod.
         */
        public RestMethod build() {
            return new RestMethod(this);
        }
    }
}
