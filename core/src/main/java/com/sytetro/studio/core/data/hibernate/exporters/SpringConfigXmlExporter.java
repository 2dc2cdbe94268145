/*
 * Writes one Spring XML configuration file named after a service id, rendered from a fixed
 * template. The constructor takes the Hibernate configuration from the Ant tool task. doStart
 * passes the service id as the only template variable and writes the result under the output
 * directory.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.tool.ant.HibernateToolTask;
import org.hibernate.tool.hbm2x.GenericExporter;
import org.hibernate.tool.hbm2x.TemplateProducer;

/**
 * Generates the Spring configuration file for the service.
 * Extends GenericExporter.
 */
@SuppressWarnings({"deprecation", "serial"})
public class SpringConfigXmlExporter
    extends GenericExporter {

    /**
     * Template used to generate the Spring configuration file
     */
    private static final String SPRING_CONFIG_XML_FTL = "templates/spring/spring_config_xml.ftl";
            
    private String serviceId;
    
    private static final String FILE_PATTERN = "{serviceId}.spring.xml";

    /**
     * Constructor for the SpringConfigXmlExporter.
     * @param parent
     * @param serviceId
     */
    public SpringConfigXmlExporter(HibernateToolTask parent, String serviceId) {
        // No output directory is given here. doStart uses whatever getOutputDirectory() returns
        // when it runs.
        super(parent.getConfiguration(), null);
        this.serviceId = serviceId;
    }

    /**
     * Generates the .spring.xml file
     */
    public void doStart() {
        TemplateProducer producer = new TemplateProducer(getTemplateHelper(), getArtifactCollector());
        String filename = resolveFilename();

        // Unlike the query exporters, the context here is a plain string map, so the service id is
        // passed as a value rather than as a map key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("serviceId", serviceId);
        producer.produce(map, SPRING_CONFIG_XML_FTL, new File(getOutputDirectory(), filename), null, "obj");
    }

    protected String resolveFilename() {
        // A service id of orders gives orders.spring.xml. With a null service id,
        // StringUtils.replace returns the pattern unchanged.
        String filename = StringUtils.replace(FILE_PATTERN, "{serviceId}", serviceId);
        return filename;
    }
}
