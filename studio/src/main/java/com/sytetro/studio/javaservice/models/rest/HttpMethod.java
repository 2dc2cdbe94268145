/*
 * Lists the HTTP verbs a generated REST method may use. Each verb records whether it can carry a
 * request body and a file upload, and isParamTypeSupported uses these flags to decide which
 * argument kinds the verb accepts.
 */
package com.sytetro.studio.javaservice.models.rest;

import com.sytetro.studio.javaservice.models.MemberType;

import org.springframework.web.bind.annotation.RequestMethod;

public enum HttpMethod {
    GET,
    POST(true, true),
    PUT(true, false),
    PATCH,
    DELETE,
    OPTIONS,
    TRACE;

    public static final HttpMethod DEFAULT_FALLBACK_METHOD = POST;

    private final boolean supportsBody;
    private final boolean supportsFile;

    HttpMethod(boolean supportsBody, boolean supportsFile) {
        this.supportsBody = supportsBody;
        this.supportsFile = supportsFile;
    }

    HttpMethod() {
        this(false, false);
    }

    /**
     * User types need body support and multipart files need file support; every other type passes.
     * For example, PUT accepts a user type but rejects a multipart file.
     */
    public boolean isParamTypeSupported(MemberType.Type paramType) {
        if (paramType == MemberType.Type.USER_TYPE) {
            return this.supportsBody;
        } else if (paramType == MemberType.Type.MULTIPART_FILE) {
            return this.supportsFile;
        }
        return true;
    }

    public boolean isSupportsBody() {
        return this.supportsBody;
    }

    /**
     * Matches by constant name, so a RequestMethod with no same-named constant here makes valueOf
     * throw IllegalArgumentException.
     */
    public static HttpMethod valueOf(RequestMethod requestMethod) {
        return HttpMethod.valueOf(requestMethod.name());
    }
}
