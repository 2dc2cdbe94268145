/*
 * Ant task that hands a DataModel and the parent's Hibernate configuration to
 * DataModel2HbmExporter, which writes the mapping file. The data model and service id must be set
 * before execute(), since createExporter() reads them at that point.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.DataModel2HbmExporter;
import com.sytetro.studio.core.data.model.DataModel;

import java.io.File;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task that generates a hibernate mapping xml file, named after the service id, from the data model.
 */
public class DataModel2HbmExporterTask extends GenericExporterTask {

    /**
     * Taken from the parent once, at construction.
     */
    protected Configuration cfg;

    private File hbmFile;

    private DataModel dataModel;

    private String filePattern;

    // Service id that is currently processed by the tool.
    private String serviceId;

    public DataModel2HbmExporterTask(final HibernateToolTask parent) {
        super(parent);
        cfg = parent.getConfiguration();
    }

    public String getFilePattern() {
        return filePattern;
    }

    public void setFilePattern(final String filePattern) {
        this.filePattern = filePattern;
    }

    public File getHbmFile() {
        return hbmFile;
    }

    public void setHbmFile(final File hbmFile) {
        this.hbmFile = hbmFile;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(final DataModel dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    protected Exporter createExporter() {
        // The target file is named after the service id inside the task's destination directory:
        // service id "sales" gives "sales.hbm.xml", and an unset id gives "null.hbm.xml" through
        // string concatenation.
        DataModel2HbmExporter exporter =
            new DataModel2HbmExporter(cfg, dataModel,
                new File(getDestdir(),getServiceId()+".hbm.xml"));
        return exporter;
    }

    @Override
    public String getName() {
        return "dataModel2Hbm generator";
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(final String serviceId) {
        this.serviceId = serviceId;
    }
}
