/*
 * Ant exporter task that runs a DataModelExporter with the parent's Hibernate configuration and a
 * package name, and exposes the resulting DataModel. Set the package name before execute();
 * getDataModel() throws NullPointerException until createExporter() has run.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.DataModelExporter;
import com.sytetro.studio.core.data.model.DataModel;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

public class DB2DataModelExporterTask extends GenericExporterTask {

    protected Configuration cfg;

    private DataModelExporter exporter = null;

    private String packageName = null;

    public DB2DataModelExporterTask(HibernateToolTask parent) {
        super(parent);
        cfg = parent.getConfiguration();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    @Override
    protected Exporter createExporter() {
        // A new exporter replaces any earlier one, so getDataModel() reflects the latest run.
        exporter = new DataModelExporter();
        exporter.configure(cfg);
        exporter.setPackageName(packageName);

        return exporter;
    }

    public DataModel getDataModel() {
        return exporter.getDataModel();
    }
}
