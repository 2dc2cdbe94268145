package com.sytetro.studio.core.data;

import static com.sytetro.studio.core.data.GeneratedCode.assertCompiles;
import static com.sytetro.studio.core.data.GeneratedCode.sql;
import static com.sytetro.studio.core.data.ImportExportDBTest.entityNames;
import static com.sytetro.studio.core.data.ImportExportDBTest.exportDB;
import static com.sytetro.studio.core.data.ImportExportDBTest.importDB;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sytetro.studio.core.data.connection.ServerDatabase;
import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.model.DataModel;

import java.nio.file.Path;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Import and export on real servers, run only when their urls are given (see ServerDatabase). */
class ExternalDatabasesTest {

    @TempDir
    Path tmp;

    @Test
    void postgresImportsAndExportsIntoADatabaseItCreates() throws Exception {
        ServerDatabase db = ServerDatabase.of(DBType.POSTGRES);
        sql(db.url, db.user, db.password, "DROP DATABASE IF EXISTS " + exportDatabase(db));
        importAndExport(db, db.url + "_export");
    }

    @Test
    void mariaDbImportsAndExports() throws Exception {
        ServerDatabase db = ServerDatabase.of(DBType.MYSQL);
        // a table of the same name in another database on the server is not read, and the export
        // goes to an empty database while the imported one holds the same tables
        sql(db.url, db.user, db.password, "CREATE DATABASE IF NOT EXISTS c2other", "CREATE TABLE IF NOT EXISTS c2other.c2dept (id INTEGER PRIMARY KEY)",
            "DROP DATABASE IF EXISTS " + exportDatabase(db), "CREATE DATABASE " + exportDatabase(db));
        importAndExport(db, db.url + "_export");
    }

    static String exportDatabase(ServerDatabase db) {
        return db.url.substring(db.url.lastIndexOf('/') + 1) + "_export";
    }

    void importAndExport(ServerDatabase db, String exportUrl) throws Exception {
        sql(db.url, db.user, db.password, "DROP TABLE IF EXISTS c2emp", "DROP TABLE IF EXISTS c2dept",
            "CREATE TABLE c2dept (id INTEGER PRIMARY KEY, name VARCHAR(40) NOT NULL)",
            "CREATE TABLE c2emp (id INTEGER PRIMARY KEY, dept_id INTEGER, FOREIGN KEY (dept_id) REFERENCES c2dept (id))");

        DataModel model = importDB(db.url, db.user, db.password, tmp.resolve("in"), "c2dept,c2emp").execute().getDataModel();
        assertEquals(List.of("C2dept", "C2emp"), entityNames(model));
        assertCompiles(tmp.resolve("in"));

        // update creates the missing tables; overwrite then recreates them empty, so the same rows go in again
        for (boolean overwrite : new boolean[] {false, true}) {
            exportDB(exportUrl, db.user, db.password, tmp.resolve("out"), model, overwrite).execute();
            sql(exportUrl, db.user, db.password, "INSERT INTO c2dept (id, name) VALUES (1, 'a')", "INSERT INTO c2emp (id, dept_id) VALUES (2, 1)");
            assertThrows(SQLException.class, () -> sql(exportUrl, db.user, db.password, "INSERT INTO c2emp (id, dept_id) VALUES (3, 9)"));
        }
    }
}
