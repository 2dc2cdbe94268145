package com.sytetro.studio.core.data;

import static com.sytetro.studio.core.data.GeneratedCode.assertCompiles;
import static com.sytetro.studio.core.data.GeneratedCode.sql;
import static com.sytetro.studio.core.data.ImportExportDBTest.entityNames;
import static com.sytetro.studio.core.data.ImportExportDBTest.exportDB;
import static com.sytetro.studio.core.data.ImportExportDBTest.importDB;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetro.studio.core.data.model.DataModel;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 5 and 6 on real servers, run only when SYTETRO_PG_URL or SYTETRO_MYSQL_URL (a plain URL
 * without parameters) names one; SYTETRO_DB_USER and SYTETRO_DB_PASSWORD log in to both.
 */
class ExternalDatabasesTest {

    static final String USER = System.getenv("SYTETRO_DB_USER");

    static final String PASSWORD = System.getenv("SYTETRO_DB_PASSWORD");

    @TempDir
    Path tmp;

    @Test
    @EnabledIfEnvironmentVariable(named = "SYTETRO_PG_URL", matches = ".+")
    void postgresImportsAndExportsIntoADatabaseItCreates() throws Exception {
        String url = System.getenv("SYTETRO_PG_URL");
        sql(url, USER, PASSWORD, "DROP DATABASE IF EXISTS " + url.substring(url.lastIndexOf('/') + 1) + "_export");
        importAndExport(url, url + "_export");
    }

    @Test
    @EnabledIfEnvironmentVariable(named = "SYTETRO_MYSQL_URL", matches = ".+")
    void mariaDbImportsAndExports() throws Exception {
        String url = System.getenv("SYTETRO_MYSQL_URL");
        importAndExport(url, url);
    }

    void importAndExport(String url, String exportUrl) throws Exception {
        sql(url, USER, PASSWORD, "DROP TABLE IF EXISTS c2emp", "DROP TABLE IF EXISTS c2dept",
            "CREATE TABLE c2dept (id INTEGER PRIMARY KEY, name VARCHAR(40) NOT NULL)",
            "CREATE TABLE c2emp (id INTEGER PRIMARY KEY, dept_id INTEGER, FOREIGN KEY (dept_id) REFERENCES c2dept (id))");

        DataModel model = importDB(url, USER, PASSWORD, tmp.resolve("in"), "c2dept,c2emp").execute().getDataModel();
        assertEquals(List.of("C2dept", "C2emp"), entityNames(model));
        assertCompiles(tmp.resolve("in"));

        exportDB(exportUrl, USER, PASSWORD, tmp.resolve("out"), model, true).execute();
        sql(exportUrl, USER, PASSWORD, "INSERT INTO c2dept (id, name) VALUES (1, 'a')", "INSERT INTO c2emp (id, dept_id) VALUES (2, 1)");
    }
}
