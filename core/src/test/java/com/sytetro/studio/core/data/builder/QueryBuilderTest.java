/*
 * Loads a QueryBuilder from a one-query JSON stream before each test, then creates, renames, reads
 * and deletes named queries. The names helper lists query names in the order getAllQueries returns
 * them, and the expected lists fix that order. For example, after allEmps is renamed to
 * empsByName, countDepts comes first. The second test checks that a name containing a space, a
 * duplicate name and unknown names are refused, and that the refused calls leave the one loaded
 * query unchanged.
 */
package com.sytetro.studio.core.data.builder;

import static com.sytetro.studio.core.data.QueryExporterTest.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytetro.common.ConfigurationException;
import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.model.Query;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Editing named queries. */
class QueryBuilderTest {

    QueryBuilder builder;

    /**
     * A new builder is loaded for every test, so edits made in one test never reach another.
     */
    @BeforeEach
    void load() {
        String json = "{\"queries\":[{\"name\":\"allEmps\",\"query\":\"from Emp\",\"queryType\":\"hqlquery\"}]}";
        builder = new QueryBuilder(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    List<String> names() {
        return builder.getAllQueries().stream().map(Query::getName).collect(Collectors.toList());
    }

    @Test
    void createsUpdatesAndDeletesQueries() {
        builder.createNewQuery(query("countDepts", "select count(*) from DEPT", CoreConstants.NATIVE_QUERY));
        assertEquals(List.of("allEmps", "countDepts"), names());

        // updateQuery looks up the query by its old name, so this one call renames the query and
        // replaces its text. The old name must then be gone from the list.
        builder.updateQuery("allEmps", query("empsByName", "from Emp order by name", CoreConstants.HQL_QUERY));
        assertEquals(List.of("countDepts", "empsByName"), names());
        assertEquals("from Emp order by name", builder.getQuery("empsByName").getQuery());

        builder.deleteQuery("countDepts");
        assertEquals(List.of("empsByName"), names());
    }

    @Test
    void badOrUnknownQueryNamesAreRefused() {
        // assertThrows also accepts subclasses, so each of these lines only fixes that the call
        // fails with at least the named exception type. A space in a name gives
        // ConfigurationException; a clash with an existing name, or an unknown name, gives
        // DataModelConfigurationException.
        assertThrows(ConfigurationException.class, () -> builder.createNewQuery(query("all emps", "from Emp", null)));
        assertThrows(DataModelConfigurationException.class, () -> builder.createNewQuery(query("allEmps", "from Emp", null)));
        assertThrows(DataModelConfigurationException.class, () -> builder.getQuery("nothing"));
        assertThrows(DataModelConfigurationException.class, () -> builder.updateQuery("nothing", query("x", "from Emp", null)));
        assertThrows(ConfigurationException.class, () -> builder.updateQuery("allEmps", query("all emps", "from Emp", null)));
        // After all the refused calls, the builder must still hold only the query it loaded.
        assertEquals(List.of("allEmps"), names());
    }
}
