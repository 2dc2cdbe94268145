package com.sytetro.studio.core.data;

import static com.sytetro.studio.core.data.GeneratedCode.assertCompiles;
import static com.sytetro.studio.core.data.GeneratedCode.sql;
import static com.sytetro.studio.core.data.ImportExportDBTest.entityNames;
import static com.sytetro.studio.core.data.ImportExportDBTest.exportDB;
import static com.sytetro.studio.core.data.ImportExportDBTest.importDB;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetro.studio.core.data.connection.ServerDatabase;
import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.model.DataModel;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5 and 6 on real servers, run only when their urls are given (see ServerDatabase). */
class ExternalDatabasesTest {

    @TempDir
    Path tmp;

    @Test
    void postgresImportsAndExportsIntoADatabaseItCreates() throws Exception {
        ServerDatabase db = ServerDatabase.of(DBType.POSTGRES);
        sql(db.url, db.user, db.password, "DROP DATABASE IF EXISTS " + db.url.substring(db.url.lastIndexOf('/') + 1) + "_export");
        importAndExport(db, db.url + "_export");
    }

    @Test
    void mariaDbImportsAndExports() throws Exception {
        ServerDatabase db = ServerDatabase.of(DBType.MYSQL);
        // a table of the same name in another database on the server is not read
        sql(db.url, db.user, db.password, "CREATE DATABASE IF NOT EXISTS c2other", "CREATE TABLE IF NOT EXISTS c2other.c2dept (id INTEGER PRIMARY KEY)");
        importAndExport(db, db.url);
    }

    void importAndExport(ServerDatabase db, String exportUrl) throws Exception {
        sql(db.url, db.user, db.password, "DROP TABLE IF EXISTS c2emp", "DROP TABLE IF EXISTS c2dept",
            "CREATE TABLE c2dept (id INTEGER PRIMARY KEY, name VARCHAR(40) NOT NULL)",
            "CREATE TABLE c2emp (id INTEGER PRIMARY KEY, dept_id INTEGER, FOREIGN KEY (dept_id) REFERENCES c2dept (id))");

        DataModel model = importDB(db.url, db.user, db.password, tmp.resolve("in"), "c2dept,c2emp").execute().getDataModel();
        assertEquals(List.of("C2dept", "C2emp"), entityNames(model));
        assertCompiles(tmp.resolve("in"));

        exportDB(exportUrl, db.user, db.password, tmp.resolve("out"), model, true).execute();
        sql(exportUrl, db.user, db.password, "INSERT INTO c2dept (id, name) VALUES (1, 'a')", "INSERT INTO c2emp (id, dept_id) VALUES (2, 1)");
    }
}
