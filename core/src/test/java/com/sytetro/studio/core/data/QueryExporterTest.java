/*
 * Checks QueryExporter, which turns named HQL and native SQL queries into Java sources and a
 * Hibernate mapping file for a given service id and package. The success test compiles the sources
 * and reads the mapping back into Hibernate. The failure test checks that each missing setting is
 * refused and that nothing is written.
 */
package com.sytetro.studio.core.data;

import static com.sytetro.studio.core.data.GeneratedCode.assertCompiles;
import static com.sytetro.studio.core.data.GeneratedCode.javaFiles;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.QueryExporterException;
import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.hibernate.exporters.QueryExporter;
import com.sytetro.studio.core.data.model.Query;

import java.nio.file.Path;
import java.util.List;

import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.NamedSQLQueryDefinition;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** QueryExporter.exporter(). */
public class QueryExporterTest {

    /**
     * JUnit gives each test a new, empty folder, which lets the second test expect zero files.
     */
    @TempDir
    Path src;

    public static Query query(String name, String text, String type) {
        Query query = new Query();
        query.setName(name);
        query.setQuery(text);
        query.setQueryType(type);
        return query;
    }

    static QueryExporter exporter(Path src, String serviceId, String packageName, List<Query> queries) {
        QueryExporter exporter = new QueryExporter();
        exporter.setServiceId(serviceId);
        exporter.setPackageName(packageName);
        exporter.setQueries(queries);
        exporter.setSrcDir(src.toFile());
        return exporter;
    }

    @Test
    void exportsCompilingQueryCodeAndAMappingHibernateAccepts() throws Exception {
        // The HQL text holds '<>' and '&', which have to be escaped in the XML mapping; reading
        // back the same text shows the escaping was done.
        List<Query> queries = List.of(query("allDepts", "from Dept d where d.name <> 'R&D'", CoreConstants.HQL_QUERY),
            query("deptCount", "select count(*) from DEPT", CoreConstants.NATIVE_QUERY));

        assertTrue(exporter(src, "hr", "com.hr", queries).exporter());

        // Exactly these three files, sorted by path: queries produce a controller, a service and
        // its implementation, and no entity classes.
        assertEquals(List.of("com/hr/controller/HrQueryExecutionController.java", "com/hr/service/QueryExecutorService.java",
            "com/hr/service/QueryExecutorServiceImpl.java"), javaFiles(src));
        assertCompiles(src);
        // hr-queries.hbm.xml is written at the source root and named after the service id.
        Configuration cfg = new Configuration().addFile(src.resolve("hr-queries.hbm.xml").toFile());
        cfg.buildMappings();
        assertEquals("from Dept d where d.name <> 'R&D'", cfg.getNamedQueries().get("allDepts").getQueryString());
        // Native queries end up among the named SQL queries, and HQL ones among the named queries.
        assertEquals("select count(*) from DEPT", ((NamedSQLQueryDefinition) cfg.getNamedSQLQueries().get("deptCount")).getQueryString());
    }

    @Test
    void missingSettingsFailBeforeAnythingIsWritten() {
        List<Query> none = List.of();
        assertThrows(QueryExporterException.class, () -> exporter(src, null, "com.hr", none).exporter());
        assertThrows(QueryExporterException.class, () -> exporter(src, "hr", "", none).exporter());
        assertThrows(QueryExporterException.class, () -> exporter(src, "hr", "com.hr", null).exporter());
        // After the three refusals the folder is still empty, so each check runs before any file
        // is written.
        assertEquals(0, src.toFile().list().length);
    }
}
