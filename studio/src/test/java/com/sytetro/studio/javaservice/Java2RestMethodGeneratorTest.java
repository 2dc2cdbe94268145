/*
 * Checks what Java2RestMethodGenerator makes of a class: which methods become REST methods, the
 * verb and URL taken from each name, where each parameter travels, and how generic signatures are
 * read. Each test builds the REST methods for a small nested class and reads them through
 * methods(), a name-sorted map, or describe(), which reduces each method to "VERB /url".
 */
package com.sytetro.studio.javaservice;

import com.sytetro.runtime.service.annotations.ExposeToClient;
import com.sytetro.runtime.service.annotations.HideFromClient;
import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.ParameterType;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.web.multipart.MultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Which service methods become REST methods, and the verb, URL and parameter places they get.
 */
class Java2RestMethodGeneratorTest {

    public static class Item {
    }

    /**
     * getStatic and getPackagePrivate are absent from the map expected below, and assertEquals on
     * maps needs the same key set, so the test requires static and non-public methods to give no
     * REST method.
     */
    public static class Verbs {
        public String getName(int id) { return null; }
        public String fetchAll() { return null; }
        public void createItem(Item item) { }
        public void submitForm(String text) { }
        public void updateItem(Item item) { }
        public void setFlag(boolean flag) { }
        public void removeItem(int id) { }
        public String get() { return null; }
        public String ping() { return null; }
        public String getByExample(Item item) { return null; }
        public void updatePhoto(MultipartFile photo) { }
        public static String getStatic() { return null; }
        String getPackagePrivate() { return null; }
    }

    @Test
    void verbOfTheNameGivesTheHttpMethodAndTheRestOfTheNameTheUrl() {
        // The leading verb is dropped and the rest becomes the URL with a lowercased first letter,
        // so updateItem gives "PUT /item"; a bare get has nothing left after the verb and keeps
        // "/get".
        assertEquals(Map.ofEntries(
                Map.entry("getName", "GET /name"),
                Map.entry("fetchAll", "GET /all"),
                Map.entry("createItem", "POST /item"),
                Map.entry("submitForm", "POST /form"),
                Map.entry("updateItem", "PUT /item"),
                Map.entry("setFlag", "PUT /flag"),
                Map.entry("removeItem", "DELETE /item"),
                Map.entry("get", "GET /get"),
                // no verb: GET
                Map.entry("ping", "GET /ping"),
                // a body on GET, a file on PUT: the fallback POST
                Map.entry("getByExample", "POST /byExample"),
                Map.entry("updatePhoto", "POST /photo")), describe(Verbs.class));
    }

    @Test
    void parameterKindGivesItsPlaceAndAFileMakesTheRequestMultipart() {
        Map<String, RestMethod> methods = methods(Verbs.class);
        assertEquals(ParameterType.QUERY, methods.get("getName").getParameters().get(0).getIn());
        assertEquals(ParameterType.BODY, methods.get("createItem").getParameters().get(0).getIn());
        // The MultipartFile parameter alone moves updatePhoto to FORM and multipart; createItem,
        // with a plain object, stays in the body.
        assertEquals(ParameterType.FORM, methods.get("updatePhoto").getParameters().get(0).getIn());
        assertEquals(true, methods.get("updatePhoto").isMultipartRequest());
        assertEquals(false, methods.get("createItem").isMultipartRequest());
    }

    /**
     * HideFromClient on the class hides every method except one marked ExposeToClient, the
     * opposite of PartlyHidden below, and both must end with getShown alone.
     */
    @HideFromClient
    public static class Hidden {
        public void getHidden() { }
        @ExposeToClient
        public void getShown() { }
    }

    public static class PartlyHidden {
        @HideFromClient
        public void getHidden() { }
        public void getShown() { }
    }

    @Test
    void hiddenMethodsAreLeftOut() {
        assertEquals(List.of("getShown"), List.copyOf(methods(Hidden.class).keySet()));
        assertEquals(List.of("getShown"), List.copyOf(methods(PartlyHidden.class).keySet()));
    }

    /**
     * Implementing these generic interfaces makes the compiler add bridge methods get() returning
     * Object and compareTo(Object), so the class has five declared methods, of which only three
     * are expected.
     */
    public static class GenericService implements Supplier<List<List<String>>>, Comparable<GenericService> {
        @Override
        public List<List<String>> get() { return null; }
        @Override
        public int compareTo(GenericService other) { return 0; }
        public void addAll(List<Map<String, Integer>> values, List<String> names) { }
    }

    @Test
    void bridgeMethodsAreLeftOutAndNestedTypeArgumentsAreRead() {
        List<RestMethod> generated = new Java2RestMethodGenerator().apply(GenericService.class);
        // Exactly three names, in this order, so the bridges are left out and the list comes out
        // alphabetical.
        assertEquals(List.of("addAll", "compareTo", "get"), generated.stream().map(RestMethod::getName).toList());
        Map<String, RestMethod> methods = methods(GenericService.class);
        // The parameter type is GenericService, not Object, which shows the real compareTo was
        // kept rather than its bridge.
        assertEquals(GenericService.class.getCanonicalName(),
                methods.get("compareTo").getParameters().get(0).getType().getClassFqcn());

        MemberType returned = methods.get("get").getReturnType();
        assertEquals(MemberType.ContainerType.PARAMETERIZED, returned.getContainerType());
        // The first get(0) reaches the inner List and the second reaches String inside
        // List<List<String>>.
        assertEquals("java.lang.String", returned.getTypeArguments().get(0).getTypeArguments().get(0).getClassFqcn());
        // a list of plain values travels like a plain value, a list of objects in the body
        assertEquals(ParameterType.QUERY, methods.get("addAll").getParameters().get(1).getIn());
        assertEquals(ParameterType.BODY, methods.get("addAll").getParameters().get(0).getIn());
    }

    static Map<String, RestMethod> methods(Class<?> klass) {
        // A TreeMap keeps the names sorted, and the merge function keeps the first of two methods
        // with one name instead of throwing.
        return new Java2RestMethodGenerator().apply(klass).stream()
                .collect(Collectors.toMap(RestMethod::getName, m -> m, (a, b) -> a, java.util.TreeMap::new));
    }

    private static Map<String, String> describe(Class<?> klass) {
        // This toMap has no merge function and would throw on a repeated name, which cannot happen
        // here since methods() already gives one entry per name.
        return methods(klass).values().stream().collect(Collectors.toMap(RestMethod::getName,
                m -> m.getHttpMethod() + " " + m.getUrl()));
    }
}
