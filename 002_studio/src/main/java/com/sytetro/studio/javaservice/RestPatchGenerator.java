package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.patch.FieldPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class RestPatchGenerator implements BiFunction<RestMethod, RestMethod, MethodRestPatch> {

    @Override
    public MethodRestPatch apply(final RestMethod defaultMethod, final RestMethod updatedMethod) {
        MethodRestPatch restPatch = new MethodRestPatch();
        restPatch.setUrl(new FieldPatch<>(defaultMethod.getUrl(), updatedMethod.getUrl()));
        restPatch.setMethod(new FieldPatch<>(defaultMethod.getHttpMethod(), updatedMethod.getHttpMethod()));
        // Descriptions are stored as they are on the updated method, not as a
        // default-versus-updated pair.
        restPatch.setDescription(updatedMethod.getDescription());

        Map<String, ParameterRestPatch> parametersPatch = generate(defaultMethod.getParameters(), updatedMethod.getParameters());
        restPatch.setParameters(parametersPatch);
        return restPatch;
    }

    /**
     * Pairs parameters by position, so the updated list must be in the same order and have at
     * least as many entries. Each patch is keyed by the default Java name, since visible names can
     * change.
     */
    private  Map<String, ParameterRestPatch> generate(final List<RestParameter> defaultParameters, final List<RestParameter> updatedParameters) {
        Map<String, ParameterRestPatch> parameterPatch = new LinkedHashMap<>();

        for (int i = 0; i < defaultParameters.size(); i++) {
            RestParameter defaultParameter = defaultParameters.get(i);
            RestParameter updatedParameter = updatedParameters.get(i);

            ParameterRestPatch patch = new ParameterRestPatch();
            patch.setName(new FieldPatch<>(defaultParameter.getVisibleName(), updatedParameter.getVisibleName()));
            patch.setIn(new FieldPatch<>(defaultParameter.getIn(), updatedParameter.getIn()));
            patch.setDescription(updatedParameter.getDescription());
            patch.setRequired(new FieldPatch<>(defaultParameter.isRequired(), updatedParameter.isRequired()));
            parameterPatch.put(defaultParameter.getName(), patch);
        }

        return parameterPatch;
    }
}
