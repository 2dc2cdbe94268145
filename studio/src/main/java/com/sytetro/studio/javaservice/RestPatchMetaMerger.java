/*
 * Copies a patch's non-functional data onto a REST method. This covers the description, access
 * specifier and URL, plus, for each parameter found in the patch by Java name, its description,
 * visible name and required flag. RestPatchApplier runs it before the functional merge and falls
 * back to its output when validation fails.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public class RestPatchMetaMerger implements BiFunction<RestMethod, MethodRestPatch, RestMethod> {

    @Override
    public RestMethod apply(final RestMethod restMethod, final MethodRestPatch methodRestPatch) {
        // The description and access specifier are taken from the patch as they are, replacing the
        // method's values even when no parameter matches.
        String description = methodRestPatch.getDescription();
        String url = methodRestPatch.getUrl().ifDefault(restMethod.getUrl());

        List<RestParameter> newParameters = restMethod.getParameters().stream().map(parameter -> {
            Map<String, ParameterRestPatch> patchParams = methodRestPatch.getParameters();
            RestParameter newParameter = parameter;
            // Parameters absent from the patch keep all their fields.
            if (patchParams.containsKey(parameter.getName())) {
                ParameterRestPatch parameterRestPatch = patchParams.get(parameter.getName());
                String paramDescription = parameterRestPatch.getDescription();
                String visibleName = parameterRestPatch.getName().ifDefault(parameter.getVisibleName());
                boolean required = parameter.isRequired();
                // Required is overridden only when the patch marks it modified, otherwise the
                // parameter's current value stays.
                if (parameterRestPatch.getRequired().isModified()) {
                    required = parameterRestPatch.getRequired().getValue();
                }

                newParameter = RestParameter.newBuilder(parameter).withDescription(paramDescription).
                        withVisibleName(visibleName).withRequired(required).build();
            }
            return newParameter;
        }).collect(Collectors.toList());

        return RestMethod.newBuilder(restMethod).withParameters(newParameters).withUrl(url).
                withDescription(description).withAccessSpecifier(methodRestPatch.getAccessSpecifier())
        .build();
    }
}
