/*
 * Generates a controller class for each mapped entity by running POJOExporter with the
 * controller.ftl template. The constructor builds the file pattern from the service id with its
 * first letter upper-cased, so for service hrdb and class Employee the file name is
 * HrdbEmployeeController.java under the package's controller folder. init() sets the template, and
 * component classes get no file.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import java.io.File;
import java.util.Map;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2x.POJOExporter;
import org.hibernate.tool.hbm2x.pojo.POJOClass;

public class JavaControllerExporter extends POJOExporter {

    private static final String JAVA_CONTROLLER_HOME_FTL = "templates/hibernate/java/controller.ftl";

    public JavaControllerExporter(Configuration cfg, String serviceId, File outputdir) {
        super(cfg, outputdir);
        initFilePattern(serviceId);
    }

    private void initFilePattern(String serviceId) {
        // The service id must be non-empty, or substring(0, 1) throws.
        setFilePattern("{package-name}/controller/"+serviceId.substring(0, 1).toUpperCase()+serviceId.substring(1) +"{class-name}Controller.java");
    }

    @Override
    protected void init() {
        super.init();
        setTemplateName(JAVA_CONTROLLER_HOME_FTL);
    }

    @Override
    protected void exportComponent(Map additionalContext, POJOClass element) {
        // components are not exported
    }

    @Override
    public String getName() {
        return "hbm2javaController";
    }

}
