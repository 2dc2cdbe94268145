/*
 * Ant task that plugs JavaJPARepositoryExporter into Hbm2JavaExporterTask, using the parent task's
 * Hibernate configuration and destination directory.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.JavaJPARepositoryExporter;

import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task which allows to execute an exporter to generate JPA repositories.
 */
public class DB2JavaJPARepositoryExporterTask extends Hbm2JavaExporterTask {

    public DB2JavaJPARepositoryExporterTask(final HibernateToolTask parent) {
        super(parent);
    }

    @Override
    protected Exporter createExporter() {
        // Both values are read from the parent each time an exporter is created.
        return new JavaJPARepositoryExporter(parent.getConfiguration(), parent.getDestDir());
    }

    @Override
    public String getName() {
        return "hbm2jpaRepository";
    }

}
