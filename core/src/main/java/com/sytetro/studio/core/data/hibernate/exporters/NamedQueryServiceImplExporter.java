/*
 * Renders one query executor service implementation for the full set of named queries. The
 * constructor keeps the name-keyed queries and the service id. doStart resolves the output path,
 * wraps both values in a template context and renders the implementation template into that file
 * under the output directory.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.studio.core.data.model.Query;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;
import org.hibernate.tool.hbm2x.GenericExporter;
import org.hibernate.tool.hbm2x.TemplateProducer;

/**
 * Generates the query executor service implementation for the named queries.
 * Extends GenericExporter.
 */
public class NamedQueryServiceImplExporter extends GenericExporter {

    private static final String NAMED_QUERY_SERVICE_IMPL_FTL = "templates/hibernate/query/service_impl.ftl";
    private LinkedHashMap<String, Query> queryMap;
    private String packageName;
    private String serviceId;

    /**
     * The file name is fixed and only the package varies: package my.pkg yields
     * my/pkg/QueryExecutorServiceImpl.java.
     */
    private static final String FILE_PATTERN = "{package-name}/QueryExecutorServiceImpl.java";

    public NamedQueryServiceImplExporter(LinkedHashMap<String, Query> queryMap, String serviceId) {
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
        // The service id cannot be stored directly in a context typed for query maps, so it
        // becomes the lone key of a map with a null value.
        serviceIdMap.put(serviceId, null);
        context.put("serviceId", serviceIdMap);
        producer.produce(context, NAMED_QUERY_SERVICE_IMPL_FTL, new File(getOutputDirectory(), filename), null, "obj");
    }

    protected String resolveFilename() {
        String packageLocation = StringUtils.replace(packageName, ".", "/");
        // A null or empty package name resolves to ".", so the file lands at the top of the output
        // directory.
        if (StringUtils.isEmpty(packageLocation))
            packageLocation = ".";
        String filename = StringUtils.replace(FILE_PATTERN, "{package-name}", packageLocation);
        return filename;
    }
}
