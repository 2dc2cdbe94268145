/*
 * Ant task that plugs JavaServiceExporter into Hbm2JavaExporterTask, using the parent task's
 * Hibernate configuration and destination directory.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.JavaServiceExporter;

import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task which allows to execute an exporter to generate services.
 */
public class DB2JavaServiceExporterTask extends Hbm2JavaExporterTask {

    public DB2JavaServiceExporterTask(final HibernateToolTask parent) {
        super(parent);
    }

    @Override
    protected Exporter createExporter() {
        // Both values are read from the parent each time an exporter is created.
        return new JavaServiceExporter(parent.getConfiguration(), parent.getDestDir());
    }

    @Override
    public String getName() {
        return "hbm2javaService";
    }
}
