/*
 * Resolves REST methods that would map to the same URL and HTTP verb. Methods are grouped by URL
 * with path parameter names blanked plus HTTP method. In each group one method keeps its URL,
 * preferring one whose patch marks the URL as modified, and every other member gets a numbered URL
 * that is also written back into its patch. All results are then sorted and split into a method
 * list and a patch map keyed by method name, with the given description.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MethodAndPatch;
import com.sytetro.studio.javaservice.models.MethodsAndPatch;
import com.sytetro.studio.javaservice.models.patch.FieldPatch;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * It will find and handle the duplicate-url cases
 */
public class DuplicateUrlHandler implements BiFunction<String, List<MethodAndPatch>, MethodsAndPatch> {

    /**
     * Matches a path segment containing no braces or slashes that is followed by "/" or the end,
     * so only literal segments match and "{id}" never does.
     */
    private static final Pattern URL_WITHOUT_PARAM_PATTERN = Pattern.compile("([^{}/]+)(?=(/|$))");

    @Override
    public MethodsAndPatch apply(final String description, final List<MethodAndPatch> methodAndPatches) {
        // LinkedMultiValueMap keeps groups in the order their first method appeared in the input.
        MultiValueMap<UrlAndMethod, MethodAndPatch> urlVsMethodPatch = generateUrlMethodPatchMap(methodAndPatches);

        List<RestMethod> methods = new ArrayList<>();
        LinkedMultiValueMap<String, MethodRestPatch> patchMap = new LinkedMultiValueMap<>();
        // Sorting by RestMethod's natural order makes the output order independent of how the
        // groups were visited.
        findAndHandleDuplicateUrls(urlVsMethodPatch).stream()
                .sorted(Comparator.comparing(MethodAndPatch::getRestMethod))
                .forEach(
                        methodAndPatch -> {
                            methods.add(methodAndPatch.getRestMethod());
                            // Overloaded methods share a name, so their patches pile up as several
                            // values under one key in sorted order.
                            patchMap.add(methodAndPatch.getRestMethod().getName(), methodAndPatch.getPatch());
                        }
                );
        return new MethodsAndPatch(methods, new JavaServiceRestPatch(description, patchMap));
    }

    private List<MethodAndPatch> findAndHandleDuplicateUrls(final MultiValueMap<UrlAndMethod, MethodAndPatch> urlVsMethodPatch) {

        List<MethodAndPatch> methodAndPatches = new ArrayList<>();

        for (List<MethodAndPatch> methodAndPatchList : urlVsMethodPatch.values()) {
            // pick the most updated patch to handle the duplicate url cases
            if (methodAndPatchList.size() > 1) {
                // Modified-URL patches get key -1 and sort first; List.sort is stable, so ties
                // keep input order and, with none modified, the first input method is kept.
                methodAndPatchList.sort(Comparator.comparing(
                        methodAndPatch -> methodAndPatch.getPatch().getUrl().isModified() ? -1 : 0));
            }

            MethodAndPatch firstMethodAndPatch = methodAndPatchList.get(0);
            methodAndPatches.add(new MethodAndPatch(firstMethodAndPatch.getRestMethod(), firstMethodAndPatch.getPatch()));

            // Shared by all duplicates of one group, so suffixes keep rising across them and never
            // repeat within the group.
            AtomicInteger attempt = new AtomicInteger(1);

            for (int i = 1; i < methodAndPatchList.size(); i++) {
                MethodAndPatch methodAndPatch = methodAndPatchList.get(i);
                // E.g. three GET methods all at "/items": the first keeps "/items", the second
                // gets "/items_1", the third "/items_2".
                RestMethod updatedMethod = handleDuplicateUrl(urlVsMethodPatch, attempt, methodAndPatch);
                methodAndPatches.add(new MethodAndPatch(updatedMethod, methodAndPatch.getPatch()));
            }
        }
        return methodAndPatches;
    }

    private RestMethod handleDuplicateUrl(final MultiValueMap<UrlAndMethod, MethodAndPatch> urlVsMethodPatch,
                                          final AtomicInteger attempt, final MethodAndPatch methodAndPatch) {
        String url = findUniqueUrl(methodAndPatch.getRestMethod(), attempt, urlVsMethodPatch);
        // Mutates the caller's patch object, so the returned patch map carries the generated URL.
        methodAndPatch.getPatch().setUrl(new FieldPatch<>(url, false));
        return RestMethod.newBuilder(methodAndPatch.getRestMethod()).withUrl(url).build();
    }

    /**
     * Tries suffixes from attempt's current value upward until the cleaned candidate matches no
     * grouping key for the same HTTP method; attempt ends one past the suffix returned.
     */
    private String findUniqueUrl(RestMethod method, AtomicInteger attempt, MultiValueMap<UrlAndMethod, MethodAndPatch> urlsMap) {
        String url = appendSuffix(method.getUrl(), attempt.getAndIncrement());
        if (!urlsMap.containsKey(new UrlAndMethod(cleanPathParams(url), method.getHttpMethod()))) {
            return url;
        }
        return findUniqueUrl(method, attempt, urlsMap);
    }

    /**
     * Copies text through the last literal segment, adds "_i", then the rest: "/users/{id}" with 1
     * gives "/users_1/{id}", "/a/b" gives "/a/b_1", and "/{id}" gives "_1/{id}".
     */
    private String appendSuffix(final String url, final int i) {
        Matcher matcher = URL_WITHOUT_PARAM_PATTERN.matcher(url);
        StringBuffer urlBuffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(urlBuffer, matcher.group());
        }
        urlBuffer.append('_').append(i);
        matcher.appendTail(urlBuffer);
        return urlBuffer.toString();
    }

    /**
     * Keys use cleaned URLs, so "/users/{id}" and "/users/{userId}" with the same verb fall into
     * one group.
     */
    private MultiValueMap<UrlAndMethod, MethodAndPatch> generateUrlMethodPatchMap(final List<MethodAndPatch> methodAndPatches) {
        MultiValueMap<UrlAndMethod, MethodAndPatch> map = new LinkedMultiValueMap<>();
        for (MethodAndPatch methodAndPatch : methodAndPatches) {
            RestMethod restMethod = methodAndPatch.getRestMethod();
            map.add(new UrlAndMethod(
                    cleanPathParams(restMethod.getUrl()),
                    restMethod.getHttpMethod()),
                    methodAndPatch);
        }
        return map;
    }
    //replace the path params with empty braces
    private String cleanPathParams(String url) {
        Matcher matcher = RestPatchApplier.SPRING_PARAM_PATTERN.matcher(url);
        StringBuffer urlWithoutParams = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(urlWithoutParams, "{}");
        }
        matcher.appendTail(urlWithoutParams);
        return urlWithoutParams.toString();
    }

    /**
     * Grouping key; equals and hashCode both cover the cleaned URL and HTTP method, as map lookups
     * in findUniqueUrl require.
     */
    private static class UrlAndMethod {
        private final String url;
        private final HttpMethod httpMethod;

        private UrlAndMethod(final String url, final HttpMethod httpMethod) {
            this.url = url;
            this.httpMethod = httpMethod;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof UrlAndMethod)) return false;
            UrlAndMethod that = (UrlAndMethod) o;
            return Objects.equals(url, that.url) && httpMethod == that.httpMethod;
        }

        @Override
        public int hashCode() {
            return Objects.hash(url, httpMethod);
        }
    }
}
