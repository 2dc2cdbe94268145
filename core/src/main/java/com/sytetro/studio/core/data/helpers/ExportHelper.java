/*
 * Generates several kinds of source from one shared Hibernate tool configuration into one
 * destination directory: entity classes, service and service implementation classes, controllers,
 * repositories and Spring XML configuration. The constructor builds every exporter task and the
 * annotation rewriter. execute then configures and runs them in a fixed order, and the rewrite of
 * the generated entities runs right after the entity exporter.
 */
package com.sytetro.studio.core.data.helpers;

import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaControllerExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaJPARepositoryExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaServiceExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaServiceImplExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2SpringConfigXmlExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.WMHbm2JavaExporterTask;

import java.io.File;

import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;

public class ExportHelper {

    /**
     * Both flags start true and nothing in this class changes them. Every task except the XML
     * exporter therefore runs with ejb3 and jdk5 set.
     */
    private boolean isEjb3 = true;
    private boolean isJdk5 = true;
    private File destDir;
    private DB2JavaServiceExporterTask serviceExporterTask;
    private Hbm2JavaExporterTask pojoTask;
    private DB2JavaServiceImplExporterTask serviceImplExporterTask;
    private DB2JavaControllerExporterTask controllerExporterTask;
    private DB2JavaJPARepositoryExporterTask repositoryExporterTask;
    private DB2SpringConfigXmlExporterTask configXmlExporterTask;
    private ChangeLazyToEagerAndCascadeHelper changeLazyToEagerHelper;

    /**
     * Construction only builds the tasks; nothing is written until execute. The rewriter's
     * directory is destDir plus the package path. For destDir "out" and packageName "com.comp" it
     * is "out/com/comp", using the platform separator.
     */
    public ExportHelper(HibernateToolTask configurationAwareToolTask, String destDir, String packageName, String serviceId, String dbType) {
        this.destDir = new File(destDir);
        this.serviceExporterTask = new DB2JavaServiceExporterTask(configurationAwareToolTask);
        this.serviceImplExporterTask = new DB2JavaServiceImplExporterTask(configurationAwareToolTask);
        this.pojoTask = new WMHbm2JavaExporterTask(configurationAwareToolTask);
        this.controllerExporterTask = new DB2JavaControllerExporterTask(configurationAwareToolTask, serviceId);
        this.repositoryExporterTask = new DB2JavaJPARepositoryExporterTask(configurationAwareToolTask);
        this.configXmlExporterTask = new DB2SpringConfigXmlExporterTask(configurationAwareToolTask, serviceId);
        // Only files directly in the package's directory, where the entity generator writes, are rewritten.
        this.changeLazyToEagerHelper = new ChangeLazyToEagerAndCascadeHelper(new File(destDir, packageName.replace('.', File.separatorChar)));
    }

    public void execute() {
        this.pojoTask.setEjb3(isEjb3);
        this.pojoTask.setJdk5(isJdk5);
        this.pojoTask.setDestdir(destDir);
        // The entity sources must exist before changeLazyToEagerHelper runs, because it only edits
        // files already present in the package directory.
        this.pojoTask.execute();

        // Runs before the remaining exporters, so the entities are rewritten before the service,
        // controller, repository and XML outputs are generated.
        changeLazyToEagerHelper.execute();

        this.serviceExporterTask.setDestdir(destDir);
        this.serviceExporterTask.setEjb3(isEjb3);
        this.serviceExporterTask.setJdk5(isJdk5);
        this.serviceExporterTask.execute();

        this.serviceImplExporterTask.setDestdir(destDir);
        this.serviceImplExporterTask.setEjb3(isEjb3);
        this.serviceImplExporterTask.setJdk5(isJdk5);
        this.serviceImplExporterTask.execute();

        this.controllerExporterTask.setDestdir(destDir);
        this.controllerExporterTask.setEjb3(isEjb3);
        this.controllerExporterTask.setJdk5(isJdk5);
        this.controllerExporterTask.execute();

        this.repositoryExporterTask.setEjb3(isEjb3);
        this.repositoryExporterTask.setJdk5(isJdk5);
        this.repositoryExporterTask.setDestdir(destDir);
        this.repositoryExporterTask.execute();

        // Unlike the other tasks, the XML exporter gets only a destination directory, with no ejb3
        // or jdk5 flags.
        configXmlExporterTask.setDestdir(destDir);
        configXmlExporterTask.execute();
    }
}
