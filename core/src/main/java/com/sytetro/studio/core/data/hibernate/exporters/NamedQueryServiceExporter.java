/*
 * Renders a single query executor service interface that covers every named query passed in.
 * doStart resolves the file path and builds a context with the name-keyed query map under "obj"
 * and the service id under "serviceId". It then renders the service template into that file under
 * the output directory.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.studio.core.data.model.Query;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;
import org.hibernate.tool.hbm2x.GenericExporter;
import org.hibernate.tool.hbm2x.TemplateProducer;

/**
 * Generates the query executor service interface for the named queries.
 * Extends GenericExporter.
 */
public class NamedQueryServiceExporter extends GenericExporter {

    private static final String NAMED_QUERY_SERVICE_FTL = "templates/hibernate/query/service.ftl";
    private LinkedHashMap<String, Query> queryMap;
    private String packageName;
    private String serviceId;
    
    /**
     * The pattern has no service id placeholder, so the path depends only on the package: my.pkg
     * gives my/pkg/QueryExecutorService.java.
     */
    private static final String FILE_PATTERN = "{package-name}/QueryExecutorService.java";
    
    public NamedQueryServiceExporter(LinkedHashMap<String, Query> queryMap, String serviceId) {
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
        LinkedHashMap<String,Query> serviceIdMap = new LinkedHashMap<String, Query>();
        // The context map only holds query maps, so the service id is stored as the single key of
        // a one-entry map whose value is null.
        serviceIdMap.put(serviceId, null);
        context.put("serviceId", serviceIdMap);
        producer.produce(context, NAMED_QUERY_SERVICE_FTL, new File(getOutputDirectory(), filename), null, "obj");
    }
    
    protected String resolveFilename() {
        String packageLocation = StringUtils.replace(packageName, ".", "/");
        // StringUtils.replace passes a null package through as null, and isEmpty then treats it
        // like an empty one. Both cases fall back to ".".
        if (StringUtils.isEmpty(packageLocation))
            packageLocation = ".";
        String filename = StringUtils.replace(FILE_PATTERN, "{package-name}", packageLocation);
        return filename;
    }
}
