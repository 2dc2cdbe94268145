/*
 * Rebuilds each generated REST method from the saved patch entry chosen for it. Descriptive data
 * is merged first and functional data second. The functional result is kept only if validation
 * passes, and the URL is then realigned with the path parameters. A fresh patch is diffed from the
 * untouched generated method and the final one. All method/patch pairs go to the duplicate URL
 * handler together with the patch description.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MethodAndPatch;
import com.sytetro.studio.javaservice.models.MethodsAndPatch;
import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Applies the saved REST patches to the generated REST methods and generates the updated patches.
 * Functional changes of a patch are only applied if the resulting method is valid.
 */
public class RestPatchApplier implements BiFunction<List<RestMethod>, JavaServiceRestPatch, MethodsAndPatch> {

    private final RestPatchMethodSelector methodSelector = new RestPatchMethodSelector();
    private final RestPatchMetaMerger metaMerger = new RestPatchMetaMerger();
    private final RestPatchFunctionalMerger functionalMerger = new RestPatchFunctionalMerger();
    private final RestMethodValidator methodValidator = new RestMethodValidator();
    private final RestPatchGenerator patchGenerator = new RestPatchGenerator();
    private final DuplicateUrlHandler duplicateUrlHandler = new DuplicateUrlHandler();

    @Override
    public MethodsAndPatch apply(final List<RestMethod> restMethods, final JavaServiceRestPatch patch) {
        List<MethodAndPatch> methodAndPatchList = new ArrayList<>();

        for (RestMethod method : restMethods) {
            // RestMethod is passed where JavaMethod is expected, so the selector matches it by
            // Java name and arguments.
            Optional<MethodRestPatch> methodPatch = methodSelector.apply(method, patch);
            RestMethod newMethod = method;

            if (methodPatch.isPresent()) {
                RestMethod withMetaData = metaMerger.apply(method, methodPatch.get());
                RestMethod withFunctional = functionalMerger.apply(withMetaData , methodPatch.get());
                // If the patched HTTP method or parameter locations give a parameter type the
                // method does not support, this falls back to the meta-only result. Descriptions,
                // visible names, required flags and the URL from the patch are still kept in that
                // case.
                newMethod = methodValidator.test(withFunctional) ? withFunctional : withMetaData;
                // The URL is rebuilt after the choice because visible names or PATH locations may
                // have changed.
                newMethod = RestMethod.newBuilder(newMethod).withUrl(reconstructUrl(newMethod)).build();
            }

            // Diffed against the original generated method, so an unpatched method yields a patch
            // whose default and updated values are equal.
            MethodRestPatch newPatch = patchGenerator.apply(method, newMethod);
            methodAndPatchList.add(new MethodAndPatch(newMethod, newPatch));
        }

        return duplicateUrlHandler.apply(patch.getDescription(), methodAndPatchList);
    }

    /**
     * Removes path params from the url that are not in the rest parameter list
     * and appends path parameters that are missing in the url.
     * @param method method
     * @return corrected url
     */
    private String reconstructUrl(RestMethod method) {
        // Example: the URL "/users/{id}/{old}" with PATH visible names [id, tenant]. "{old}" and
        // its trailing slash are removed, giving "/users/{id}/". The id flag is cleared, the
        // suffix is "{tenant}", and since the URL ends with "/" the result is
        // "/users/{id}/{tenant}".
        String url = method.getUrl();
        LinkedHashMap<String, AtomicBoolean> pathParamsVisibleNames = constructPathParamsMap(method);

        // The matcher scans the original string, so reassigning url inside the loop does not
        // disturb iteration.
        Matcher matcher = SPRING_PARAM_PATTERN.matcher(url);
        while (matcher.find()) {
            String parameter = matcher.group(1);
            if (!pathParamsVisibleNames.containsKey(parameter)) {
                // Removes every occurrence of that placeholder plus one following slash.
                // Pattern.quote keeps names containing regex characters literal.
                url = url.replaceAll("\\{" + Pattern.quote(parameter) + "}/?", "");
            } else {
                // Clearing the flag marks the placeholder as already present, so it is not
                // appended again.
                pathParamsVisibleNames.get(parameter).set(false);
            }
        }
        String suffix = createUnusedPathParamsString(pathParamsVisibleNames);
        if (StringUtils.isNotBlank(suffix)) {
            url = url.endsWith("/") ? url + suffix : url + "/"+ suffix;
        }
        return url;
    }

    /**
     * Joins the names still flagged true with "/" in parameter order, such as "{a}/{b}". The
     * result is empty when all are present.
     */
    private String createUnusedPathParamsString(final Map<String, AtomicBoolean> pathParamsVisibleNames) {
        return pathParamsVisibleNames.entrySet().stream().filter(entry -> entry.getValue().get()).map(Map.Entry::getKey).map(
                param -> "{" + param  + "}").collect(Collectors.joining("/"));
    }

    /**
     * Keys are visible names of PATH parameters in parameter order. Duplicate visible names
     * collapse into the first entry.
     */
    private LinkedHashMap<String, AtomicBoolean> constructPathParamsMap(final RestMethod method) {
        return method.getParameters().stream().filter(
                restParameter -> restParameter.getIn() == ParameterType.PATH).map(RestParameter::getVisibleName).
                collect(Collectors.toMap(name -> name, name -> new AtomicBoolean(true), (v1, v2) -> v1, LinkedHashMap::new));
    }

    /**
     * Group 1 is the text between braces, so "{id}" yields "id". Nested braces are not handled.
     */
    static final Pattern SPRING_PARAM_PATTERN = Pattern.compile("\\{([^}]+)}");
}
