package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.SpringConfigXmlExporter;

import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task which allows to execute an exporter that generates spring config XMLs.
 */
public class DB2SpringConfigXmlExporterTask extends GenericExporterTask {

    // Service id that is currently processed by the tool.
    private String serviceId;

    /**
     * The service id is fixed at construction.
     */
    public DB2SpringConfigXmlExporterTask(final HibernateToolTask parent, final String serviceId) {
        super(parent);
        this.serviceId = serviceId;
    }

    @Override
    protected Exporter createExporter() {
        // The exporter receives the whole parent task, not only its configuration.
        return new SpringConfigXmlExporter(parent, serviceId);
    }

    @Override
    public String getName() {
        return "named_query_controller generator";
    }
}
