/*
 * Describes a Java method by its name, arguments, return type and declared exceptions. It suggests
 * an HTTP method from the name's verb and orders methods by name and then by argument count.
 */
package com.sytetro.studio.javaservice.models.java;

import com.sytetro.studio.codegen.java2rest.wrappers.VerbType;
import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMethod;

public interface JavaMethod extends Comparable<JavaMethod> {
    String getName();

    List<MethodArgument> getArguments();

    MemberType getReturnType();

    List<MemberType> getExceptions();


    /**
     * The verb found in the name picks the method, and GET is used when no verb matches. If any
     * argument's kind is not supported by that method, DEFAULT_FALLBACK_METHOD is used instead. A
     * method with no arguments always keeps the picked method, because allMatch on an empty stream
     * is true.
     */
    default HttpMethod findSuggestedMethod() {
        RequestMethod methodByVerb = VerbType.getRequestMethodType(getName());

        HttpMethod httpMethod = methodByVerb == null ? HttpMethod.GET : HttpMethod.valueOf(methodByVerb);

        boolean paramsSupported = getArguments().stream()
            .map(MethodArgument::getType)
            .map(MemberType::getType)
            .allMatch(httpMethod::isParamTypeSupported);

        return paramsSupported ? httpMethod : HttpMethod.DEFAULT_FALLBACK_METHOD;
    }

    @Override
    default int compareTo(final JavaMethod that) {
        // Names are compared without case, so "getUser" and "GETUSER" with the same argument count
        // compare as 0.
        int result = getName().compareToIgnoreCase(that.getName());
        if (result == 0) {
            result = Integer.compare(getArguments().size(), that.getArguments().size());
        }
        return result;
    }
}
