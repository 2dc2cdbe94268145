/*
 * Generates a repository class for each mapped entity by running POJOExporter with the
 * jpa_repository.ftl template. Files go to the repository folder of each class's package as
 * <class>Repository.java, and component classes get no file.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import java.io.File;
import java.util.Map;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2x.POJOExporter;
import org.hibernate.tool.hbm2x.pojo.POJOClass;

public class JavaJPARepositoryExporter extends POJOExporter {

    private static final String JAVA_REPOSITORY_HOME_FTL = "templates/hibernate/java/jpa_repository.ftl";

    public JavaJPARepositoryExporter(){
        super();
    }
    
    public JavaJPARepositoryExporter(Configuration cfg, File outputdir) {
        super(cfg, outputdir);
    }

    @Override
    protected void init() {
        super.init();
        // Set after super.init(), so they replace whatever template and pattern the base init
        // sets.
        setTemplateName(JAVA_REPOSITORY_HOME_FTL);
        setFilePattern("{package-name}/repository/{class-name}Repository.java");
    }

    @Override
    protected void exportComponent(Map additionalContext, POJOClass element) {
        // components are not exported
    }

    @Override
    public String getName() {
        return "hbm2javaJpaRepository";
    }

}
