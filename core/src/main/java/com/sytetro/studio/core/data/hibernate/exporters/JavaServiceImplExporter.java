/*
 * Generates a service implementation class for each mapped entity of a Hibernate configuration. It
 * reuses the POJO exporter's per-class export loop and swaps in its own template and output path.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import java.io.File;
import java.util.Map;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2x.POJOExporter;
import org.hibernate.tool.hbm2x.pojo.POJOClass;

/**
 * Generates the service implementation classes for the mapped entities.
 * Extends POJOExporter.
 */
public class JavaServiceImplExporter extends POJOExporter {

    private static final String JAVA_SERVICE_IMPL_HOME_FTL = "templates/hibernate/java/service_impl.ftl";

    public JavaServiceImplExporter() {
    }

    public JavaServiceImplExporter(Configuration cfg, File outputdir) {
        super(cfg, outputdir);
    }

    @Override
    protected void init() {
        // The template and pattern are set after super.init so they replace the parent's defaults.
        // For example, an entity Order in package my.pkg is written to
        // my/pkg/service/OrderServiceImpl.java.
        super.init();
        setTemplateName(JAVA_SERVICE_IMPL_HOME_FTL);
        setFilePattern("{package-name}/service/{class-name}ServiceImpl.java");
    }

    protected void exportComponent(Map additionalContext, POJOClass element) {
        // Components get no service implementation.
    }

    public String getName() {
        return "hbm2javaServiceImpl";
    }
}
