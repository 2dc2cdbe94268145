/*
 * Generates a REST controller for one Java service class. Public methods are reflected into
 * RestMethods, the stored patch is applied to them, each result is adapted for code generation,
 * and Java2RestCodeGenerator writes the controller sources into outDir. The patch coming out of
 * the applier is returned for the caller to persist. Static helpers derive the controller package
 * and file name so other classes compute the same locations.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.commons.io.Folder;
import com.sytetro.studio.codegen.java2rest.Java2RestCodeGenerator;
import com.sytetro.studio.codegen.java2rest.models.JavaServiceInfo;
import com.sytetro.studio.codegen.util.NamingUtils;
import com.sytetro.studio.javaservice.models.MethodsAndPatch;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.util.List;
import java.util.stream.Collectors;

public class Java2ControllerExporter {

    /**
     * Used whenever the patch has a blank description.
     */
    private static final String DEFAULT_DESCRIPTION = "controller class for java service execution";

    private final Java2RestMethodGenerator methodGenerator = new Java2RestMethodGenerator();
    private final RestPatchApplier patchApplier = new RestPatchApplier();
    private final Rest2CodeGenMethodAdapter codeGenMethodAdapter = new Rest2CodeGenMethodAdapter();
    private final Java2RestCodeGenerator codeGenerator = new Java2RestCodeGenerator();

    public JavaServiceRestPatch export(String serviceId, Class<?> javaClass, JavaServiceRestPatch patch, Folder outDir) {
        // A new service has no patch file yet: start from an empty patch.
        patch = patch == null ? new JavaServiceRestPatch() : patch;
        String controllerPackage = getControllerPackage(javaClass.getPackage().getName());
        // E.g. "OrderService" gives "order" (suffix removed ignoring case), and "Orders" gives
        // "orders".
        String restPath = extractRestPath(javaClass.getSimpleName());

        // Methods are generated from the class first, then the patch is applied to that list.
        MethodsAndPatch methodsAndPatch = patchApplier.apply(methodGenerator.apply(javaClass), patch);
        List<RestMethod> restMethods = methodsAndPatch.getRestMethods().stream()
                .map(codeGenMethodAdapter).collect(Collectors.toList());
        // isBlank treats null, empty and whitespace-only descriptions alike.
        String description = org.apache.commons.lang3.StringUtils.isBlank(patch.getDescription())
                ? DEFAULT_DESCRIPTION : patch.getDescription();

        JavaServiceInfo javaServiceInfo = new JavaServiceInfo(
                serviceId, javaClass.getCanonicalName(), restPath, controllerPackage, description, restMethods);

        codeGenerator.generate(javaServiceInfo, outDir);
        // Returns the applier's patch, not the input, so callers can compare the two to decide
        // whether to save.
        return methodsAndPatch.getPatch();
    }

    public static String getControllerPackage(String servicePackage) {
        // E.g. "com.acme" gives "com.acme.controller"; DesignServiceHelper relies on this to
        // locate the generated folder.
        return servicePackage + ".controller";
    }

    private static String extractRestPath(String name) {
        return org.apache.commons.lang3.StringUtils.uncapitalize(
                org.apache.commons.lang3.StringUtils.removeEndIgnoreCase(name, "service"));
    }

    public static String getControllerFileName(String serviceFqClassName) {
        // The greedy regex keeps the text after the last dot, and a name without a dot stays
        // unchanged; e.g. "com.acme.OrderService" becomes "OrderService", then "order" before
        // class naming and the "Controller.java" suffix.
        String className = serviceFqClassName.replaceAll("^.*\\.(.*)", "$1");
        String restPath = extractRestPath(className);
        return NamingUtils.toJavaClassName(restPath) + "Controller.java";
    }
}
