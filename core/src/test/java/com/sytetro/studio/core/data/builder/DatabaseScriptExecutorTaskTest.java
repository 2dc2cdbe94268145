/*
 * Builds DatabaseScriptExecutorTask objects from a JDBC URL, a login and a DBType, gives each an
 * in-memory SQL script, and checks the result through a separate JDBC connection. The shared
 * runsAScript routine runs one fixed sequence on every database. A good script must return true
 * and leave two rows. A script that names a missing table, and a wrong password, must each raise
 * DatabaseScriptExecutionException. A closing script then drops the table. Server cases get their
 * login from ServerDatabase, and the last test removes the password after the task is built and
 * expects a configuration error instead.
 */
package com.sytetro.studio.core.data.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.common.DatabaseScriptExecutionException;
import com.sytetro.studio.core.data.connection.ServerDatabase;
import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.utils.DBConnectionUtils;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import org.springframework.core.io.ByteArrayResource;

/** Running a SQL script, on HSQLDB and (when their urls are given) PostgreSQL and MariaDB. */
class DatabaseScriptExecutorTaskTest {

    /**
     * Passes the login and the type's driver class and dialect to DBConnectionUtils as Hibernate
     * connection properties, with the four trailing arguments left null. The script is wrapped as
     * UTF-8 bytes in a ByteArrayResource, so no script file is needed on disk.
     */
    static DatabaseScriptExecutorTask task(String url, String user, String password, DBType type, String script) {
        DatabaseScriptExecutorTask task = new DatabaseScriptExecutorTask();
        task.setConnectionProperties(DBConnectionUtils.toHibernateProperties(user, password, url, type.getDriverClass(),
            type.getDialect(), null, null, null, null));
        task.setScriptFile(new ByteArrayResource(script.getBytes(StandardCharsets.UTF_8)));
        return task;
    }

    /**
     * The steps depend on their order. DROP TABLE IF EXISTS lets the script run again on a
     * database that still holds the table from an earlier run. The count of 2 needs both inserts.
     * The final DROP leaves the database without script_note for the next run.
     */
    static void runsAScript(String url, String user, String password, DBType type) throws Exception {
        String script = "DROP TABLE IF EXISTS script_note;\n"
            + "CREATE TABLE script_note (id INTEGER PRIMARY KEY, text VARCHAR(20));\n"
            + "INSERT INTO script_note VALUES (1, 'one');\nINSERT INTO script_note VALUES (2, 'two');\n";
        assertTrue(task(url, user, password, type, script).execute());
        // Reads back through DriverManager instead of the task, so a count of 2 shows that the
        // inserted rows can be seen from another connection.
        try (Connection c = DriverManager.getConnection(url, user, password);
             ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM script_note")) {
            rs.next();
            assertEquals(2, rs.getInt(1));
        }
        DatabaseScriptExecutorTask broken = task(url, user, password, type, "INSERT INTO no_such_table VALUES (1);");
        // A bad statement must come out as an exception; a false return from execute would fail
        // here.
        assertThrows(DatabaseScriptExecutionException.class, broken::execute);
        // Adding "x" makes the password wrong, and a failed login is expected to raise the same
        // exception type as a failing statement.
        assertThrows(DatabaseScriptExecutionException.class, task(url, user, password + "x", type, script)::execute);
        // The return value is ignored: this call only removes the table.
        task(url, user, password, type, "DROP TABLE script_note;").execute();
    }

    @Test
    void runsAScriptOnHsqldb() throws Exception {
        runsAScript("jdbc:hsqldb:mem:script", "SA", "", DBType.HSQL);
    }

    @ParameterizedTest
    @EnumSource(value = DBType.class, names = {"POSTGRES", "MYSQL"})
    void runsAScriptOnServers(DBType type) throws Exception {
        // ServerDatabase.of skips this case through a JUnit assumption when the URL variable for
        // this type is unset or empty.
        ServerDatabase db = ServerDatabase.of(type);
        runsAScript(db.url, db.user, db.password, type);
    }

    @Test
    void missingSettingsAreRefusedBeforeConnecting() {
        DatabaseScriptExecutorTask task = task("jdbc:hsqldb:mem:script", "SA", "", DBType.HSQL, "");
        // The test relies on getConnectionProperties returning the task's own Properties, so
        // removing the password here changes what execute reads. With an empty script, any failure
        // can only come from the settings.
        Properties noPassword = task.getConnectionProperties();
        noPassword.remove("hibernate.connection.password");
        assertThrows(DataModelConfigurationException.class, task::execute);
    }
}
