/*
 * Turns a JavaServiceInfo into a controller source file, one request model class per composed
 * parameter, and a Spring XML file, each by rendering a FreeMarker template into a file under
 * outDir. Java sources go under the folder derived from their package, and the XML goes straight
 * into outDir. The steps run in a fixed order, and the first IO or template failure stops the
 * rest. The Java templates get the Pojo under the key "pojo", so they can register imports while
 * rendering.
 */
package com.sytetro.studio.codegen.java2rest;

import com.sytetro.commons.MessageResource;
import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.util.StringUtils;
import com.sytetro.studio.codegen.FtlConfiguration;
import com.sytetro.studio.codegen.Pojo;
import com.sytetro.studio.codegen.java2rest.models.JavaServiceControllerPojo;
import com.sytetro.studio.codegen.java2rest.models.JavaServiceInfo;
import com.sytetro.studio.codegen.java2rest.models.JavaServiceRequestPojo;
import com.sytetro.studio.data.exception.WMNestedRuntimeException;
import com.sytetro.studio.javaservice.models.rest.ComposedParameter;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Java2RestCodeGenerator {

    private static final String POJO_TEMPLATE_LOCATION = "java2rest/pojo.ftl";
    private static final String CONTROLLER_TEMPLATE_LOCATION = "java2rest/controller.ftl";
    private static final String SPRING_XML_TEMPLATE_LOCATION = "java2rest/spring_xml.ftl";

    /**
     * One configuration serves every template, so FreeMarker's template cache is shared across
     * calls.
     */
    private FtlConfiguration ftlConfiguration;

    public Java2RestCodeGenerator() {
        ftlConfiguration = new FtlConfiguration();
    }

    public void generate(JavaServiceInfo javaServiceInfo, Folder outDir) {
        try {
            generateController(javaServiceInfo, outDir);
            generateModelClasses(javaServiceInfo, outDir);
            generateSpringXML(javaServiceInfo, outDir);
        } catch (IOException | TemplateException e) {
            // Checked errors are wrapped in a runtime exception; files written by earlier steps
            // stay in place.
            throw new WMNestedRuntimeException(MessageResource.create("codegenError"), e);
        }
    }

    private void generateController(JavaServiceInfo javaServiceInfo, Folder outDir) throws IOException, TemplateException {
        Template template = ftlConfiguration.getTemplate(CONTROLLER_TEMPLATE_LOCATION);
        final Pojo controllerPojo = new JavaServiceControllerPojo(javaServiceInfo);
        Folder baseFolder = outDir.getFolder(StringUtils.packageToSrcFilePath(controllerPojo.getPackage()));
        baseFolder.createIfMissing();
        Map<String, Object> templateData = Collections.singletonMap("pojo", controllerPojo);
        // The source is written as <name>.java in the package folder, and try-with-resources
        // closes the writer even when rendering fails.
        try (Writer writer = getFile(outDir, controllerPojo.getPackage(), controllerPojo.getName() + ".java").getContent().asWriter()) {
            template.process(templateData, writer);
        }
    }

    private void generateModelClasses(JavaServiceInfo javaServiceInfo, Folder outDir) throws IOException, TemplateException {
        // Only top-level parameters are checked, so a composed parameter nested inside another
        // gets no class of its own. A composed type used by several methods is rendered again to
        // the same path, since the path comes from the type's FQCN.
        for (RestMethod method : javaServiceInfo.getRestMethods()) {
            for (RestParameter parameterInfo : method.getParameters()) {
                if (parameterInfo instanceof ComposedParameter) {
                    generateModelClass((ComposedParameter) parameterInfo, outDir);
                }
            }
        }
    }

    private void generateSpringXML(JavaServiceInfo javaServiceInfo, Folder outDir) throws IOException, TemplateException {
        Template template = ftlConfiguration.getTemplate(SPRING_XML_TEMPLATE_LOCATION);
        Map<String, Object> templateData = new HashMap<>();
        templateData.put("serviceFqcn", javaServiceInfo.getClassFqcn());
        // The controller FQCN is the controller package and name joined by a dot, e.g. "a.b" and
        // "OrderController" give "a.b.OrderController".
        templateData.put("controllerFqcn", javaServiceInfo.getControllerPackage() + "." + javaServiceInfo.getControllerName());
        // The bean id is the service class's simple name with a lowercase first letter:
        // "a.b.OrderService" gives "orderService". With no dot, lastIndexOf returns -1, so the
        // whole string is used.
        templateData.put("serviceBeanId", org.apache.commons.lang3.StringUtils.uncapitalize(javaServiceInfo.getClassFqcn().substring(javaServiceInfo.getClassFqcn().lastIndexOf('.') + 1)));
        templateData.put("controllerBeanId", org.apache.commons.lang3.StringUtils.uncapitalize(javaServiceInfo.getControllerName()));
        // The file name is "service_" + serviceId + ".spring.xml", placed in outDir itself and not
        // in a package folder.
        try (Writer writer = outDir.getFile("service_" + javaServiceInfo.getServiceId() + ".spring.xml").getContent().asWriter()) {
            template.process(templateData, writer);
        }
    }

    /**
     * Package-private, so code in this package can render a single composed parameter without a
     * full service.
     */
    void generateModelClass(ComposedParameter parameter, Folder outDir) throws IOException, TemplateException {
        Template template = ftlConfiguration.getTemplate(POJO_TEMPLATE_LOCATION);
        final Pojo modelPojo = new JavaServiceRequestPojo(parameter);
        Map<String, Object> templateData = Collections.singletonMap("pojo", modelPojo);
        try (Writer writer = getFile(outDir, modelPojo.getPackage(), modelPojo.getName() + ".java").getContent().asWriter()) {
            template.process(templateData, writer);
        }
    }

    /**
     * Makes sure the package folder exists before handing back the file inside it.
     */
    private File getFile(Folder outDir, String packageName, String fileName) {
        Folder baseFolder = outDir.getFolder(StringUtils.packageToSrcFilePath(packageName));
        baseFolder.createIfMissing();
        return baseFolder.getFile(fileName);
    }
}
