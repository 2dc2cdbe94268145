/*
 * Accepts a REST method only when its HTTP method supports every parameter's type kind.
 * RestPatchApplier uses this result to keep or drop functional patch changes.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.function.Predicate;

public class RestMethodValidator implements Predicate<RestMethod> {

    @Override
    public boolean test(final RestMethod restMethod) {
        HttpMethod httpMethod = restMethod.getHttpMethod();
        // A method with no parameters passes, since allMatch on an empty stream returns true.
        return restMethod.getParameters().stream().map(RestParameter::getType).
                map(MemberType::getType).allMatch(httpMethod::isParamTypeSupported);
    }
}
