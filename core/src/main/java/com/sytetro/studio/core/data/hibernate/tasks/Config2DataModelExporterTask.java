/*
 * Ant exporter task that runs a DataModelExporter over a parent task's Hibernate configuration and
 * exposes the resulting DataModel and entity list. The package name and service id must be set
 * before execute(), because createExporter() copies them into the exporter at that point.
 * getDataModel() and getEntityDataList() read from that exporter and throw NullPointerException if
 * called before it exists.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.DataModelExporter;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.EntityData;

import java.util.List;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

public class Config2DataModelExporterTask extends GenericExporterTask {

    /**
     * Taken from the parent once, at construction.
     */
    protected Configuration cfg;

    private DataModelExporter exporter = null;

    private String packageName = null;

    // Service id that is currently processed by the tool.
    private String serviceId;

    public Config2DataModelExporterTask(final HibernateToolTask parent) {
        super(parent);
        cfg = parent.getConfiguration();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(final String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    protected Exporter createExporter() {
        // Each call replaces the stored exporter, so the getters read the results of the most
        // recent run.
        exporter = new DataModelExporter();
        exporter.setPackageName(packageName);
        exporter.configure(cfg);
        exporter.setServiceId(serviceId);
        return exporter;
    }

    public DataModel getDataModel() {
        return exporter.getDataModel();
    }

    public List<EntityData> getEntityDataList() {
        return exporter.getEntityData();
    }
}
