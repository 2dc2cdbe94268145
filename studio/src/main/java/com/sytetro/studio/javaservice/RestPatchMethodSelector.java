/*
 * Picks the saved patch entry for a Java method. Entries are grouped by method name, and a missing
 * name yields empty. A single entry is used directly. With several entries, the one whose
 * parameter keys cover the most arguments wins, and ties go to the entry whose parameter count is
 * closest to the method's REST argument count.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.java.JavaMethod;
import com.sytetro.studio.javaservice.models.java.MethodArgument;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

/**
 * Compares the java method with all method patches, find the best match way, if there are many method patch
 */
public class RestPatchMethodSelector implements BiFunction<JavaMethod, JavaServiceRestPatch, Optional<MethodRestPatch>> {

    @Override
    public Optional<MethodRestPatch> apply(final JavaMethod method, final JavaServiceRestPatch patch) {
        MethodRestPatch methodRestPatch = null;
        if (patch.getMethods().containsKey(method.getName())) {
            List<MethodRestPatch> methodRestPatches = patch.getMethods().get(method.getName());
            // A lone entry is returned without checking parameters, so it still applies after the
            // signature changes.
            if (methodRestPatches.size() == 1) {
                methodRestPatch = methodRestPatches.get(0);
            } else {
                methodRestPatch = selectMethodRestPatch(method, methodRestPatches);
            }
        }

        return Optional.ofNullable(methodRestPatch);
    }

    private MethodRestPatch selectMethodRestPatch(final JavaMethod method, final List<MethodRestPatch> methodRestPatches) {
        // Example: method m(String id, Pageable p, plus a SERVLET_TYPE argument) has REST count
        // 1+2+0=3. Entry A with keys {id,page,size,sort} scores 3 matches. Entry B with keys
        // {id,q} scores 2, so A wins.
        int parametersSize = findRestArgumentCount(method);
        List<MatchCount> matchingCounts = findMatchingCount(method, methodRestPatches);
        // More matches sort first, and equal matches sort by smaller size difference. List.sort is
        // stable, so full ties keep list order and the earliest entry wins.
        matchingCounts.sort((m1, m2) -> {
            if (m1.matchedParameters == m2.matchedParameters) {
                int m1ParamDiff = Math.abs(m1.totalParameters - parametersSize);
                int m2ParamDiff = Math.abs(m2.totalParameters - parametersSize);
                return Integer.compare(m1ParamDiff, m2ParamDiff);
            }

            return m1.matchedParameters < m2.matchedParameters ? 1 : -1;
        });

        //higher the matched parameters more is the preference
        return methodRestPatches.get(matchingCounts.get(0).index);
    }

    private List<MatchCount> findMatchingCount(final JavaMethod method, final List<MethodRestPatch> methodRestPatches) {
        List<MatchCount> matchCounts = new ArrayList<>(methodRestPatches.size());
        for (int i = 0; i < methodRestPatches.size(); i++) {
            MethodRestPatch currentPatch =  methodRestPatches.get(i);
            MatchCount matchCount = findMatchCount(method, i, currentPatch);
            matchCounts.add(matchCount);
        }

        return matchCounts;
    }

    private MatchCount findMatchCount(final JavaMethod method, final int index, final MethodRestPatch currentPatch) {
        // totalParameters is the entry's parameter count, compared later with the method's REST
        // argument count.
        MatchCount matchCount = new MatchCount(index, currentPatch.getParameters().size());

        for (MethodArgument argument : method.getArguments()) {
            boolean matched = false;
            if (currentPatch.getParameters().containsKey(argument.getName())) {
                matched = true;
            } else {
                MemberType.Type type = argument.getType().getType();
                // Servlet-type arguments match every candidate, so they never change the ranking.
                if (type == MemberType.Type.SERVLET_TYPE) {
                    matched = true;
                } else if (type == MemberType.Type.PAGEABLE) {
                    Map<String, ParameterRestPatch> parameters = currentPatch.getParameters();
                    if (parameters.containsKey("page") && parameters.containsKey("size") &&
                            parameters.containsKey("sort")) {
                        matched = true;
                    }
                }
            }

            if (matched) {
                matchCount.matchedParameters++;
            }
        }
        return matchCount;
    }

    private int findRestArgumentCount(final JavaMethod method) {
        int parametersSize = 0;

        for (MethodArgument argument : method.getArguments()) {
            MemberType.Type type = argument.getType().getType();
            if (type == MemberType.Type.PAGEABLE) {
                parametersSize += 2; // counted as page and size
            } else if (type == MemberType.Type.SERVLET_TYPE) {
                //servlet types are not rest parameters
            } else {
                parametersSize++;
            }
        }
        return parametersSize;
    }

    /**
     * The index points into the candidate list so the winner can be fetched after sorting.
     * matchedParameters is incremented once per matching argument.
     */
    private static class MatchCount {
        private final int index;
        private final int totalParameters;
        private int matchedParameters;

        private MatchCount(final int index, final int totalParameters) {
            this.index = index;
            this.totalParameters = totalParameters;
        }
    }
}
