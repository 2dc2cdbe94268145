/*
 * Checks how RestPatchApplier merges a saved patch with the REST methods Java2RestMethodGenerator
 * derives from a sample class. Generated values fill the patch and are recorded as unmodified,
 * while values the user set win and keep their modified flag. The first test covers URL
 * collisions; the second covers user edits and a save-and-reload round trip through
 * DesignServiceHelper.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.studio.helper.DesignServiceHelper;
import com.sytetro.studio.javaservice.models.MethodsAndPatch;
import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.patch.FieldPatch;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.patch.MethodRestPatch;
import com.sytetro.studio.javaservice.models.patch.ParameterRestPatch;
import com.sytetro.studio.javaservice.models.rest.HttpMethod;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;
import com.sytetro.tools.api.core.models.AccessSpecifier;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Applying a saved REST patch to the methods read from a service, and the patch written back.
 */
class RestPatchApplierTest {

    /**
     * The overloaded getUser gives two methods that both map to GET /user; createUser and
     * submitAccount take a body, which makes them POST.
     */
    public static class Users {
        public String getUser(int id) { return null; }
        public String getUser(int id, int version) { return null; }
        public void createUser(Java2RestMethodGeneratorTest.Item user) { }
        public void submitAccount(Java2RestMethodGeneratorTest.Item account) { }
    }

    /**
     * Derived once per test instance and reused for every apply, so each apply starts from the
     * same methods.
     */
    private final List<RestMethod> methods = new Java2RestMethodGenerator().apply(Users.class);
    private final RestPatchApplier applier = new RestPatchApplier();

    @Test
    void duplicateUrlsGetASuffixUnlessTheUserChoseTheUrl() {
        MethodsAndPatch first = applier.apply(methods, new JavaServiceRestPatch());
        // Collisions are judged on verb plus URL: POST /user and GET /user coexist, while the
        // second getUser overload gets the suffix _1.
        assertEquals(List.of("POST /user", "GET /user", "GET /user_1", "POST /account"), describe(first));
        // Patch methods are keyed by Java method name, with one entry per overload in order, so
        // index 1 is getUser(int, int).
        MethodRestPatch renamed = first.getPatch().getMethods().get("getUser").get(1);
        assertEquals("/user_1", renamed.getUrl().getValue());
        assertFalse(renamed.getUrl().isModified());

        // a URL the user chose keeps its place; the generated one moves
        first.getPatch().getMethods().get("submitAccount").get(0).setUrl(new FieldPatch<>("/user"));
        // createUser's generated POST /user now clashes with the chosen one and becomes /user_1,
        // while the getUser pair is unaffected.
        assertEquals(List.of("POST /user_1", "GET /user", "GET /user_1", "POST /user"),
                describe(applier.apply(methods, first.getPatch())));
    }

    @Test
    void userChangesAreAppliedAndKeptInTheRegeneratedPatch(@TempDir Path service) {
        JavaServiceRestPatch patch = applier.apply(methods, new JavaServiceRestPatch()).getPatch();
        assertEquals("java.lang.String", patch.getMethods().get("getUser").get(0).getReturnType().getType().getValue());

        MethodRestPatch getUser = patch.getMethods().get("getUser").get(0);
        getUser.setUrl(new FieldPatch<>("/users")).setAccessSpecifier(AccessSpecifier.AUTHENTICATED);
        ParameterRestPatch id = getUser.getParameters().values().iterator().next();
        // Making id a path parameter named userId appends {userId} to the chosen URL and makes the
        // parameter required.
        id.setIn(new FieldPatch<>(ParameterType.PATH)).setName(new FieldPatch<>("userId"));
        // a body on GET is not valid: the method stays POST, the new URL is still taken
        MethodRestPatch createUser = patch.getMethods().get("createUser").get(0);
        createUser.setMethod(new FieldPatch<>(HttpMethod.GET)).setUrl(new FieldPatch<>("/new-user"));

        MethodsAndPatch applied = applier.apply(methods, patch);
        // With the first getUser moved to /users, the second no longer collides and keeps /user
        // without a suffix.
        assertEquals(List.of("POST /new-user", "GET /users/{userId}", "GET /user", "POST /account"), describe(applied));
        RestParameter path = applied.getRestMethods().get(1).getParameters().get(0);
        assertEquals(ParameterType.PATH, path.getIn());
        assertTrue(path.isRequired());

        // saved and read back, the patch applies to the same result and is written unchanged
        LocalFolder folder = new LocalFolder(service.toString());
        DesignServiceHelper.saveJavaRestPatch(folder, applied.getPatch());
        JavaServiceRestPatch saved = DesignServiceHelper.getJavaRestPatch(folder);
        // Equality after reload shows that values and modified flags both survive the written
        // form.
        assertEquals(applied.getPatch(), saved);
        MethodsAndPatch again = applier.apply(methods, saved);
        assertEquals(describe(applied), describe(again));
        assertEquals(AccessSpecifier.AUTHENTICATED, again.getRestMethods().get(1).getAccessSpecifier());
        // Reapplying the reloaded patch leaves it equal to what was saved, with the user's URL
        // still flagged modified.
        assertEquals(saved, again.getPatch());
        assertTrue(again.getPatch().getMethods().get("getUser").get(0).getUrl().isModified());
    }

    private static List<String> describe(MethodsAndPatch methodsAndPatch) {
        return methodsAndPatch.getRestMethods().stream().map(m -> m.getHttpMethod() + " " + m.getUrl())
                .collect(Collectors.toList());
    }
}
