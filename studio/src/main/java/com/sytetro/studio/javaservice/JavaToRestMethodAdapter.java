/*
 * Turns a parsed Java method into its default REST form. The HTTP method comes from the Java
 * method's own suggestion, and each argument becomes a parameter in its default location. The URL
 * is built from the VerbType name, and the multipart flag is set when any parameter is a form
 * field.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.codegen.java2rest.wrappers.VerbType;
import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.java.JavaMethod;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Adapter to convert JavaMethod to RestMethod.
 * Resolves REST specific information like http method, multipart request type, url and parameter types.
 */
public class JavaToRestMethodAdapter implements Function<JavaMethod, RestMethod> {

    @Override
    public RestMethod apply(final JavaMethod method) {
        HttpMethod httpMethod = method.findSuggestedMethod();
        VerbType verbType = new VerbType(method.getName());
        // Parameters keep argument order. Later steps pair default and patched parameters by
        // position, so this order must not change.
        List<RestParameter> parameters = method.getArguments().stream().map(argument -> new RestParameter(argument, argument.getDefaultType())).collect(Collectors.toList());

        // Only form parameters trigger multipart here. Body-parameter combinations are resolved
        // later by Rest2CodeGenMethodAdapter.
        boolean multipartRequest = parameters.stream().anyMatch(parameter -> parameter.getIn() == ParameterType.FORM);

        return RestMethod.newBuilder().withMethod(method)
                .withParameters(parameters)
                .withUrl("/" + verbType.nameInfo.getName())
                .withHttpMethod(httpMethod)
                .withMultipartRequest(multipartRequest)
                .build();
    }
}
