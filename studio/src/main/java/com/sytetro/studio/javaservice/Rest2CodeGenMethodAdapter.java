package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Adapter to convert RestMethod to a RestMethod where all information required by the code generator is either available or can be derived using the REST information.
 */
public class Rest2CodeGenMethodAdapter implements Function<RestMethod, RestMethod> {

    @Override
    public RestMethod apply(final RestMethod restMethod) {
        // An already multipart method, or one that needs no change, is returned as the same
        // instance. A new method is built only when the flag must be switched on.
        RestMethod newMethod = restMethod;
        if (!restMethod.isMultipartRequest()) {
            boolean multipartRequest = false;
            // No body parameters, or one body parameter without form parameters, leaves the method
            // non-multipart.
            List<RestParameter> bodyParameters = restMethod.getParameters().stream().filter(parameter -> parameter.getIn() == ParameterType.BODY).collect(Collectors.toList());
            if (bodyParameters.size() > 1) {
                multipartRequest = true;//Multiple body parameters need a multipart request.
            } else if (bodyParameters.size() == 1 && restMethod.getParameters().stream().anyMatch(parameter -> parameter.getIn() == ParameterType.FORM)) {
                multipartRequest = true; //A body parameter together with form parameters needs a multipart request.
            }

            if (multipartRequest) {
                newMethod = RestMethod.newBuilder(restMethod).withMultipartRequest(true).build();
            }
        }
        return newMethod;
    }
}
