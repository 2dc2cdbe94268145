/*
 * Builds two small data models from JSON text and checks how DataModelMergeTask.merge copies the
 * source into the target according to its two boolean flags. After merge(true, false), the target
 * has the source's description and column type but keeps its own relation name. After merge(false,
 * true), the relation name is copied as well. The entity is matched even though its name differs
 * in case, dept in the source against Dept in the target.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetro.studio.core.data.builder.DataModelBuilder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Merging a source data model into a target one. */
class DataModelMergeTaskTest {

    static DataModelBuilder model(String description, String entity, String sqlType, String relation, String... columns) {
        // Single quotes keep the JSON readable inside Java text and become double quotes at the
        // end. The related columns are joined into a JSON array, so dept_id and site_id give
        // ["dept_id","site_id"].
        String json = ("{'name':'hr','description':'" + description + "','entities':[{'entityName':'" + entity + "',"
            + "'columns':[{'name':'id','sqlType':'" + sqlType + "','isPk':true}],"
            + "'relations':[{'name':'" + relation + "','cardinality':'OneToMany','relatedType':'Emp','isPrimary':true,"
            + "'relatedColumns':['" + String.join("','", columns) + "']}]}]}").replace('\'', '"');
        return new DataModelBuilder(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void mergesColumnTypesAndRelationNamesOnRequest() {
        DataModelBuilder source = model("edited", "dept", "string", "employees", "dept_id", "site_id");
        // The target differs from the source in description, column type and relation name, and
        // lists the related columns in the other order, so each flag's effect can be seen on its
        // own field.
        DataModelBuilder target = model("imported", "Dept", "integer", "emp_1", "site_id", "dept_id");
        DataModelMergeTask task = new DataModelMergeTask(source, target);

        task.merge(true, false);
        assertEquals("edited", target.getDataModel().getDescription());
        assertEquals("string", target.getColumn("Dept", "id").getSqlType());
        assertEquals("emp_1", target.getRelations("Dept").get(0).getName());

        // The same task is run a second time on the already merged target; only the relation flag
        // is set this time.
        task.merge(false, true);
        assertEquals("employees", target.getRelations("Dept").get(0).getName());
    }
}
