/*
 * Writes named queries as a Hibernate mapping XML document. The constructor already writes the XML
 * declaration and doctype, so a call to writeConfigXml produces the complete document. Call
 * writeConfigXml once per writer, because a second call would add a second root element.
 */
package com.sytetro.studio.core.data.spring.writer;

import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.model.Query;
import com.sytetro.studio.core.xml.writer.BaseXmlWriter;

import java.io.PrintWriter;
import java.util.List;

/**
 * Writes named queries as a Hibernate mapping document: HQL queries as query elements, native
 * ones as sql-query elements.
 */
public class HibernateQueryWriter extends BaseXmlWriter {

    public HibernateQueryWriter(PrintWriter pw) {
        super(pw);
        // init runs here so that the prologue comes before any element that writeConfigXml writes.
        init();
    }

    @Override
    protected void init() {
        addVersion();
        writeDocType("hibernate-mapping", "-//Hibernate/Hibernate Mapping DTD 3.0//EN",
            "http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd");
    }

    public void writeConfigXml(List<Query> queries) {
        startElement("hibernate-mapping");
        for (Query query : queries) {
            // Only an exact NATIVE_QUERY type gives sql-query; any other value, including null, is
            // written as an HQL query.
            startElement(CoreConstants.NATIVE_QUERY.equals(query.getQueryType()) ? "sql-query" : "query");
            writeAttribute("name", query.getName());
            writeElementText(query.getQuery());
            endElement();
        }
        // An empty list still writes the hibernate-mapping root with no children.
        endElement();
    }
}
