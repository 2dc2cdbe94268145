/*
 * Provides static string helpers for Java services. They convert between class names and source
 * paths, split packages off fully qualified names, derive controller and model names from a
 * service class, and build spring file paths and bean names. getBasePackage walks the service's
 * src folder to find the longest package shared by its .java files. The class holds only
 * constants, so the helpers keep no state between calls.
 */
package com.sytetro.studio.javaservice.util;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.FilterOn;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.util.StringUtils;

public class JavaServiceUtil {

    private static final String SERVICE_SUFFIX = "Service";
    private static final String CONTROLLER_SUFFIX = "Controller";
    private static final char DOT = '.';
    private static final String JAVA_EXT = ".java";

    private JavaServiceUtil() {

    }

    /**
     * to get java relative path from a FQCN
     * e.g: if className is com.acme.SampleServiceImpl then it will return com/acme/SampleServiceImpl.java
     */
    public static String getRelPathFromClass(final String className) {
        return className.replace(DOT, '/') + JAVA_EXT;
    }

    public static String getClazzName(final String filePath) {
        // With no slash the name starts at 0, and without .java it runs to the end. For example,
        // a/b/Foo.java gives Foo, and Foo gives Foo.
        int startIndex = 0, endIndex = filePath.length();
        if (filePath.contains("/")) {
            startIndex = filePath.lastIndexOf('/') + 1;
        }
        if (filePath.endsWith(JAVA_EXT)) {
            endIndex = filePath.lastIndexOf(JAVA_EXT);
        }
        return filePath.substring(startIndex, endIndex);
    }

    /**
     * Validates the package and the simple class name of a fully qualified class name.
     */
    public static void validateFqClassName(String fqClassName) {
        StringUtils.validatePackageName(getPackage(fqClassName));
        // For a name without a dot, lastIndexOf gives -1, so the whole string is checked as the
        // identifier and getPackage passes null for the package.
        StringUtils.validateJavaIdentifier(fqClassName.substring(fqClassName.lastIndexOf(DOT) + 1), true);
    }

    public static String getPackage(String fqClassName) {
        // A class in the default package yields null, not an empty string.
        String ret = null;
        if (fqClassName.contains(".")) {
            ret = fqClassName.substring(0, fqClassName.lastIndexOf(DOT));
        }
        return ret;
    }

    public static String getBasePackage(final Folder serviceFolder) {
        // Uses a one-element array so the lambda can update the result; it stays null if no .java
        // file is found.
        final String[] basePackage = {null};
        Folder serviceSrcFolder = serviceFolder.getFolder("src");
        serviceSrcFolder.find()
                .files().include(FilterOn.names().ending(JAVA_EXT))
                .performOperation(resource -> {
                    File javaFile = (File) resource;
                    String javaClassPath = javaFile.toStringRelativeTo(serviceSrcFolder);
                    // Removes the ".java" extension and turns the path into a dotted name.
                    String fqClassName = javaClassPath.substring(0, javaClassPath.length() - JAVA_EXT.length()).replace("/", ".");
                    String classPackageName = getPackage(fqClassName);
                    // A null candidate is replaced by the current package, so a default-package
                    // file seen first does not fix the result.
                    if (basePackage[0] == null) {
                        basePackage[0] = classPackageName;
                    } else if (classPackageName != null) {
                        // shorten the common package until it is a prefix of this class's package
                        while (!(classPackageName + DOT).startsWith(basePackage[0] + DOT)) {
                            if (basePackage[0].contains(".")) {
                                basePackage[0] = basePackage[0].substring(0, basePackage[0].lastIndexOf(DOT));
                            } else {
                                // Once no segment is shared the result is the empty string, and
                                // later files re-enter this branch and keep it empty.
                                basePackage[0] = "";
                                return;
                            }
                        }
                    }
                });
        return basePackage[0];
    }

    public static String getControllerFqClassName(String serviceFqClassName) {
        StringBuilder stringBuilder = new StringBuilder(serviceFqClassName);
        // The name must contain a dot. The controller subpackage is inserted before the simple
        // name, and a trailing Service becomes Controller. For example, com.acme.OrderService
        // gives com.acme.controller.OrderController, and com.acme.Orders gives
        // com.acme.controller.OrdersController.
        stringBuilder.replace(serviceFqClassName.lastIndexOf(DOT), serviceFqClassName.lastIndexOf(DOT) + 1, ".controller.");
        serviceFqClassName = stringBuilder.toString();
        if (serviceFqClassName.endsWith(SERVICE_SUFFIX)) {
            int index = serviceFqClassName.lastIndexOf(SERVICE_SUFFIX);
            return stringBuilder.replace(index, index + SERVICE_SUFFIX.length(), "").append(CONTROLLER_SUFFIX).toString();
        } else {
            return serviceFqClassName.concat(CONTROLLER_SUFFIX);
        }
    }

    public static String getControllerPackage(final String controllerFqClassName) {
        return controllerFqClassName.substring(0, controllerFqClassName.lastIndexOf(DOT));
    }

    public static String getModelPackage(final String serviceFqClassName) {
        StringBuilder stringBuilder = new StringBuilder(serviceFqClassName);
        // Drops the simple class name and appends .model, so com.acme.OrderService gives
        // com.acme.model.
        stringBuilder.delete(serviceFqClassName.lastIndexOf(DOT), serviceFqClassName.length());
        stringBuilder.append(".model");
        return stringBuilder.toString();
    }

    /**
     * Returns the path of the service's spring file: services/&lt;serviceId&gt;/src/&lt;serviceId&gt;.spring.xml
     */
    public static String getJavaServiceSpringFile(final String serviceId) {
        return "services/" + serviceId + "/src/" + serviceId + ".spring.xml";
    }

    public static String getControllerBeanName(final String serviceId) {
        return serviceId + CONTROLLER_SUFFIX;
    }

    public static String getModelPackageDeclaration(String modelPackage) {
        return "package " + modelPackage + ";";
    }
}
