/*
 * Generates controller, service and service implementation sources for a map of named queries. The
 * constructor hands the same map and service id to all three exporter tasks and points each one at
 * a subfolder of the output directory. execute then runs them in this order: controller, service,
 * implementation.
 */
package com.sytetro.studio.core.data.helpers;

import com.sytetro.studio.core.data.hibernate.tasks.NamedQueryControllerExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.NamedQueryServiceExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.NamedQueryServiceImplExporterTask;
import com.sytetro.studio.core.data.model.Query;

import java.io.File;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(QueryHelper.class);
    /**
     * Stored as given and passed to all three tasks; a LinkedHashMap keeps its entries in
     * insertion order.
     */
    private LinkedHashMap<String, Query> queryMap;
    private NamedQueryControllerExporterTask namedQueryControllerTask;
    private NamedQueryServiceExporterTask namedQueryServiceExporterTask;
    private NamedQueryServiceImplExporterTask namedQueryServiceImplExporterTask;

    public QueryHelper(LinkedHashMap<String, Query> queryMap, String outputdir,
                       String serviceId) {
        this.queryMap = queryMap;

        this.namedQueryControllerTask = new NamedQueryControllerExporterTask(this.queryMap, serviceId);
        this.namedQueryControllerTask.setDestdir(new File(outputdir, "controller"));

        this.namedQueryServiceExporterTask = new NamedQueryServiceExporterTask(this.queryMap, serviceId);
        this.namedQueryServiceExporterTask.setDestdir(new File(outputdir, "service"));

        this.namedQueryServiceImplExporterTask = new NamedQueryServiceImplExporterTask(this.queryMap, serviceId);
        // Both service tasks write into the same folder. For example, outputdir "gen" gives
        // "gen/service" for both of them and "gen/controller" for the controller.
        this.namedQueryServiceImplExporterTask.setDestdir(new File(outputdir, "service"));
    }

    public void execute() {
        namedQueryControllerTask.execute();
        namedQueryServiceExporterTask.execute();
        namedQueryServiceImplExporterTask.execute();
    }

}
