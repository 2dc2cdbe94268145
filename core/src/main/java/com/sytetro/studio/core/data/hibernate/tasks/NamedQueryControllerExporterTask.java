package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.hibernate.exporters.NamedQueryControllerExporter;
import com.sytetro.studio.core.data.model.Query;

import java.util.LinkedHashMap;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.GenericExporterTask;
import org.hibernate.tool.hbm2x.Exporter;

/**
 * Exporter task which enable to export a controller for the <code>named queries</code>.
 */
public class NamedQueryControllerExporterTask extends GenericExporterTask {

    // Named query map.
    private LinkedHashMap<String, Query> queryMap;

    // Service id that is currently processed by the tool.
    private String serviceId;

    /**
     * The parent wraps an empty Configuration, since the exporter is built from the query map and
     * the service id alone. The map is kept by reference.
     */
    public NamedQueryControllerExporterTask(final LinkedHashMap<String, Query> queryMap, final String serviceId) {
        super(new ConfigurationAwareToolTask(new Configuration()));
        this.queryMap = queryMap;
        this.serviceId = serviceId;
    }

    @Override
    protected Exporter createExporter() {
        return new NamedQueryControllerExporter(queryMap, serviceId);
    }

    @Override
    public String getName() {
        return "named_query_controller generator";
    }

}
