/*
 * Records how one method's REST shape differs from its generated default. Each pair covers the
 * URL, HTTP method, return type signature and return required-ness, plus every parameter's visible
 * name, location and required flag. Each pair is a FieldPatch of default and updated value, so
 * unchanged settings appear with equal sides.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.patch.FieldPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;
import com.sytetro.studio.javaservice.models.patch.ReturnTypePatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

/**
 * Pairs each default REST setting with its updated value; descriptions and the access specifier
 * come from the updated method alone.
 */
public class RestPatchGenerator implements BiFunction<RestMethod, RestMethod, MethodRestPatch> {

    @Override
    public MethodRestPatch apply(final RestMethod defaultMethod, final RestMethod updatedMethod) {
        MethodRestPatch restPatch = new MethodRestPatch();
        restPatch.setUrl(new FieldPatch<>(defaultMethod.getUrl(), updatedMethod.getUrl()));
        restPatch.setMethod(new FieldPatch<>(defaultMethod.getHttpMethod(), updatedMethod.getHttpMethod()));
        restPatch.setAccessSpecifier(updatedMethod.getAccessSpecifier());
        restPatch.setDescription(updatedMethod.getDescription());
        restPatch.setReturnType(buildTypePatch(defaultMethod.getReturnType(), updatedMethod.getReturnType()));
        Map<String, ParameterRestPatch> parametersPatch = generate(defaultMethod.getParameters(), updatedMethod.getParameters());
        restPatch.setParameters(parametersPatch);
        return restPatch;
    }

    private ReturnTypePatch buildTypePatch(final MemberType defaultMemberType, final MemberType updatedMemberType) {
        ReturnTypePatch patch = new ReturnTypePatch();
        patch.setType(new FieldPatch<>(buildTypeSignature(defaultMemberType), buildTypeSignature(updatedMemberType)));
        // Required means non-void, so a return type switching to or from void shows up as a
        // required change.
        patch.setRequired(new FieldPatch<>(Boolean.valueOf(defaultMemberType.getType() != MemberType.Type.VOID), Boolean.valueOf(updatedMemberType.getType() != MemberType.Type.VOID)));
        return patch;
    }

    /**
     * Builds a readable signature recursively. For example, a parameterized List of String gives
     * "java.util.List<java.lang.String>", and a wildcard with a blank class gives "?" while one
     * with a class gives "? extends" plus that class. VOID returns "void" before the array suffix
     * is considered.
     */
    private String buildTypeSignature(final MemberType memberType) {
        if (memberType.getType() == MemberType.Type.VOID) {
            return "void";
        }
        // This switch expression has no default, so adding a ContainerType constant stops
        // compilation until a case is added. A null container type throws NullPointerException.
        String baseSignature = switch (memberType.getContainerType()) {
            case SIMPLE -> memberType.getClassFqcn();
            case PARAMETERIZED -> {
                String fqcn = memberType.getClassFqcn();
                String args = memberType.getTypeArguments().stream().map(this::buildTypeSignature).collect(Collectors.joining(", "));
                yield fqcn + "<" + args + ">";
            }
            case WILD_CARD -> {
                String fqcn = memberType.getClassFqcn();
                yield fqcn == null || fqcn.isBlank() ? "?" : "? extends " + fqcn;
            }
        };
        return memberType.isArray() ? baseSignature + "[]" : baseSignature;
    }

    /**
     * Pairs parameters by index. The updated list must keep the default order and have at least as
     * many entries, otherwise get throws. Extra updated parameters are ignored.
     */
    private Map<String, ParameterRestPatch> generate(final List<RestParameter> defaultParameters, final List<RestParameter> updatedParameters) {
        Map<String, ParameterRestPatch> parameterPatch = new LinkedHashMap<>();
        for (int i = 0; i < defaultParameters.size(); i++) {
            RestParameter defaultParameter = defaultParameters.get(i);
            RestParameter updatedParameter = updatedParameters.get(i);
            ParameterRestPatch patch = new ParameterRestPatch();
            patch.setName(new FieldPatch<>(defaultParameter.getVisibleName(), updatedParameter.getVisibleName()));
            patch.setIn(new FieldPatch<>(defaultParameter.getIn(), updatedParameter.getIn()));
            patch.setDescription(updatedParameter.getDescription());
            patch.setRequired(new FieldPatch<>(Boolean.valueOf(defaultParameter.isRequired()), Boolean.valueOf(updatedParameter.isRequired())));
            // Keyed by Java name, not visible name, so renames keep the key the selector and
            // mergers look up. A repeated name overwrites the earlier entry.
            parameterPatch.put(defaultParameter.getName(), patch);
        }
        return parameterPatch;
    }


}
