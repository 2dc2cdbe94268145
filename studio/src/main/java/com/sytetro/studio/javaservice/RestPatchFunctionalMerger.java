/*
 * Applies a patch's functional changes, the HTTP method and each parameter's location, on top of a
 * REST method already carrying the patch's meta data. Parameters are matched to patch entries by
 * Java name, and the result must pass RestMethodValidator to be kept.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class RestPatchFunctionalMerger implements BiFunction<RestMethod, MethodRestPatch, RestMethod> {

    @Override
    public RestMethod apply(final RestMethod restMethod, final MethodRestPatch methodRestPatch) {
        HttpMethod method = methodRestPatch.getMethod().ifDefault(restMethod.getHttpMethod());
        //gets HttpMethod from the patch

        List<RestParameter> restParameters = restMethod.getParameters().stream().
                map(parameter -> applyParametersPatch(parameter, methodRestPatch)).
                collect(Collectors.toList());

        return RestMethod.newBuilder(restMethod).withHttpMethod(method).withParameters(restParameters).build();
    }

    private RestParameter applyParametersPatch(final RestParameter parameter, final MethodRestPatch methodRestPatch) {
        RestParameter newParameter = parameter;
        // Parameters without a patch entry are returned unchanged.
        if (methodRestPatch.getParameters().containsKey(parameter.getName())) {
            ParameterRestPatch patch = methodRestPatch.getParameters().get(parameter.getName());
            RestParameter.Builder builder = RestParameter.newBuilder(parameter);
            // The location is replaced only when the patch marks it modified.
            if(patch.getIn().isModified()) {
                builder.withIn(patch.getIn().getValue());
            }
            // When required was not modified, it resets to the default for the location value
            // stored in the patch. When it was modified, the builder keeps the value that
            // RestPatchMetaMerger already copied from the patch.
            if(!patch.getRequired().isModified()) {
                builder.withRequired(patch.getIn().getValue().isDefaultRequired());
            }
            newParameter = builder.build();
        }
        return newParameter;
    }
}
