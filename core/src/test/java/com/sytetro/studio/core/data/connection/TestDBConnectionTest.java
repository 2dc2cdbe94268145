/*
 * Checks TestDBConnection.test on in-memory HSQLDB and, through ServerDatabase, on server
 * databases. A correct login must return true and a wrong password must raise
 * DatabaseConnectionException. The connection helper builds the object from a DBType's driver
 * class, dialect and type. The HSQLDB case also pairs the HSQLDB driver with a null dialect and
 * the POSTGRES type, and still expects true.
 */
package com.sytetro.studio.core.data.connection;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.DatabaseConnectionException;
import com.sytetro.studio.core.data.constants.DBType;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/** Testing a connection, on HSQLDB and (when their urls are given) PostgreSQL and MariaDB. */
class TestDBConnectionTest {

    static final String URL = "jdbc:hsqldb:mem:conn";

    static TestDBConnection connection(String url, String user, String password, DBType type) {
        return new TestDBConnection(url, user, password, type.getDriverClass(), type.getDialect(), type.getType());
    }

    @Test
    void testsAConnectionAndRefusesAWrongPassword() throws Exception {
        try (Connection keepsTheDatabase = DriverManager.getConnection(URL, "SA", "")) {
            assertTrue(connection(URL, "SA", "", DBType.HSQL).test());
            // The lambda defers the call so that assertThrows can catch the exception it raises.
            assertThrows(DatabaseConnectionException.class, () -> connection(URL, "SA", "wrong", DBType.HSQL).test());
            // any other type only opens a connection
            assertTrue(new TestDBConnection(URL, "SA", "", DBType.HSQL.getDriverClass(), null, DBType.POSTGRES.getType()).test());
        }
    }

    @ParameterizedTest
    @EnumSource(value = DBType.class, names = {"POSTGRES", "MYSQL"})
    void testsServerConnections(DBType type) {
        ServerDatabase db = ServerDatabase.of(type);
        assertTrue(connection(db.url, db.user, db.password, type).test());
        // Adding "x" to the configured password gives a login the server must refuse.
        assertThrows(DatabaseConnectionException.class, () -> connection(db.url, db.user, db.password + "x", type).test());
    }
}
