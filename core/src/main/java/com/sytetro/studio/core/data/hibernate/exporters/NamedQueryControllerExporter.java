/*
 * Renders one controller source file for a whole set of named queries. The constructor takes the
 * queries keyed by name and a service id. doStart resolves the target path and builds a template
 * context with the query map under "obj" and the service id under "serviceId". It then writes the
 * rendered template to that path under the output directory.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.studio.core.data.model.Query;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;
import org.hibernate.tool.hbm2x.GenericExporter;
import org.hibernate.tool.hbm2x.TemplateProducer;

/**
 * Generates the query execution controller for the named queries.
 * Extends GenericExporter.
 */
public class NamedQueryControllerExporter extends GenericExporter {

    private static final String NAMED_QUERY_CONTROLLER_FTL = "templates/hibernate/query/controller.ftl";
    private LinkedHashMap<String, Query> queryMap;
    private String packageName;
    private String serviceId;

    private static final String FILE_PATTERN = "{package-name}/{serviceId}QueryExecutionController.java";

    public NamedQueryControllerExporter(LinkedHashMap<String, Query> queryMap, String serviceId) {
        this.queryMap = queryMap;
        this.serviceId = serviceId;
    }

    /**
     * Generates the .java file
     */
    public void doStart() {
        TemplateProducer producer = new TemplateProducer(getTemplateHelper(), getArtifactCollector());
        String filename = resolveFilename();

        LinkedHashMap<String, LinkedHashMap<String, Query>> context = new LinkedHashMap<String, LinkedHashMap<String, Query>>();
        context.put("obj", queryMap);
        LinkedHashMap<String, Query> serviceIdMap = new LinkedHashMap<String, Query>();
        // The context's value type is a query map, so the service id travels as the only key of
        // its own map, with a null value.
        serviceIdMap.put(serviceId, null);
        context.put("serviceId", serviceIdMap);
        producer.produce(context, NAMED_QUERY_CONTROLLER_FTL, new File(getOutputDirectory(), filename), null, "obj");

    }

    protected String resolveFilename() {
        String packageLocation = StringUtils.replace(packageName, ".", "/");
        // A null or empty package name becomes ".", which puts the file directly in the output
        // directory.
        if (StringUtils.isEmpty(packageLocation))
            packageLocation = ".";
        String filename = StringUtils.replace(FILE_PATTERN, "{package-name}", packageLocation);
        // The first character of the service id is upper-cased, so the id must be non-empty. With
        // package my.pkg and id orders, the path is my/pkg/OrdersQueryExecutionController.java.
        filename = StringUtils.replace(filename, "{serviceId}", serviceId.substring(0, 1).toUpperCase() + serviceId.substring(1));

        return filename;
    }
}
