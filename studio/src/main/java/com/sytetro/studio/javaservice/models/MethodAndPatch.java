/*
 * Pairs one RestMethod with the MethodRestPatch that holds edits for it. Both references are final
 * and are returned as given.
 */
package com.sytetro.studio.javaservice.models;

import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

public class MethodAndPatch {
    private final RestMethod restMethod;
    private final MethodRestPatch patch;

    public MethodAndPatch(final RestMethod restMethod, final MethodRestPatch patch) {
        this.restMethod = restMethod;
        this.patch = patch;
    }

    public RestMethod getRestMethod() {
        return restMethod;
    }

    public MethodRestPatch getPatch() {
        return patch;
    }
}
