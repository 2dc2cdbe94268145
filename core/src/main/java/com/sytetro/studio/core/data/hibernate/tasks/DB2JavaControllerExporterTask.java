/*
 * Ant task that plugs JavaControllerExporter into Hbm2JavaExporterTask, passing the parent's
 * configuration and destination directory along with the service id fixed at construction.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.JavaControllerExporter;

import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task which allows to execute an exporter to generate controllers.
 */
public class DB2JavaControllerExporterTask extends Hbm2JavaExporterTask {

    private final String serviceId;

    public DB2JavaControllerExporterTask(final HibernateToolTask parent, final String serviceId) {
        super(parent);
        this.serviceId = serviceId;

    }

    @Override
    protected Exporter createExporter() {
        // The parent's configuration and destination directory are read when the exporter is
        // created, not when this task is constructed.
        return new JavaControllerExporter(parent.getConfiguration(), serviceId, parent.getDestDir());
    }

    @Override
    public String getName() {
        return "hbm2javaController (Generates a set of DAOs)";
    }

}
