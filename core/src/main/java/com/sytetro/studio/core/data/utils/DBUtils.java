package com.sytetro.studio.core.data.utils;

import com.sytetro.common.ConfigurationException;
import com.sytetro.common.DatabaseConnectionException;
import com.sytetro.common.DatabaseScriptExecutionException;
import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.constants.DBType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

/**
 * Plain JDBC helpers: test connections, open one, run SQL, and read the parts of a JDBC url.
 */
public class DBUtils {

    private static final String POSTGRES_MAINTENANCE_DB = "postgres";

    private DBUtils() {
    }

    public static void testHSQLConnection(String url, String username, String password, String driverClassName) {
        testConnection(url, username, password, driverClassName, "VALUES (1)");
    }

    public static void testMySQLConnection(String url, String username, String password, String driverClassName) {
        testConnection(url, username, password, driverClassName, "SELECT 1");
    }

    public static void testOracleConnection(String url, String username, String password, String driverClassName) {
        testConnection(url, username, password, driverClassName, "SELECT 1 FROM DUAL");
    }

    public static void testSQLServerConnection(String url, String username, String password, String driverClassName) {
        testConnection(url, username, password, driverClassName, "SELECT 1");
    }

    /**
     * Loads the driver (when given) and opens a connection; any failure is a
     * DatabaseConnectionException. The caller closes the connection.
     */
    public static Connection getConnection(String url, String username, String password, String driverClassName) {
        try {
            if (driverClassName != null && !driverClassName.isEmpty()) {
                Class.forName(driverClassName);
            }
            return DriverManager.getConnection(url, username, password);
        } catch (ClassNotFoundException e) {
            throw new DatabaseConnectionException("Driver class not found " + driverClassName);
        } catch (SQLException e) {
            throw new DatabaseConnectionException("Failed to connect to " + url + ": " + e.getMessage());
        }
    }

    /**
     * Runs the statements in order over one connection, committing at the end when autoCommit is
     * off.
     */
    public static void runSql(String[] sqls, String url, String username, String password, String driverClassName,
                              boolean autoCommit) {
        try (Connection connection = getConnection(url, username, password, driverClassName);
             Statement statement = connection.createStatement()) {
            connection.setAutoCommit(autoCommit);
            for (String sql : sqls) {
                statement.execute(sql);
            }
            if (!autoCommit) {
                connection.commit();
            }
        } catch (SQLException e) {
            throw new DatabaseScriptExecutionException("Failed to run sql on " + url, e);
        }
    }

    /**
     * The type whose key starts the url's subprotocol, e.g. jdbc:postgresql://h/db gives POSTGRES
     * and jdbc:jtds:sqlserver://h gives SQL_SERVER.
     */
    public static DBType getDBTypeByUrl(String url) {
        if (url != null) {
            String lower = url.toLowerCase(Locale.ENGLISH);
            for (DBType dbType : DBType.values()) {
                if (lower.startsWith(CoreConstants.JDBC_URL_SCHEME + dbType.getType())
                        || lower.startsWith(CoreConstants.JDBC_URL_SCHEME + dbType.getUrlScheme() + dbType.getType())) {
                    return dbType;
                }
            }
        }
        throw new ConfigurationException("Unsupported database url " + url);
    }

    public static String getDefaultPackage(String serviceId) {
        return CoreConstants.DEFAULT_PACKAGE_ROOT + serviceId;
    }

    /**
     * The last path or colon segment before any parameters: jdbc:mysql://h:3306/hr?x=1 gives
     * "hr", jdbc:hsqldb:mem:hr gives "hr".
     */
    public static String getDatabaseNameFromUrl(String url) {
        String base = url.substring(0, paramsStart(url));
        return base.substring(nameStart(base));
    }

    /**
     * The url without its database name, parameters kept. PostgreSQL always connects to a
     * database, so its maintenance database "postgres" takes the name's place.
     */
    public static String getConnectionURLWithOutDBName(String url) {
        int paramsStart = paramsStart(url);
        String base = url.substring(0, paramsStart);
        String dbName = getDBTypeByUrl(url) == DBType.POSTGRES ? POSTGRES_MAINTENANCE_DB : "";
        return base.substring(0, nameStart(base)) + dbName + url.substring(paramsStart);
    }

    private static void testConnection(String url, String username, String password, String driverClassName,
                                       String validationQuery) {
        try (Connection connection = getConnection(url, username, password, driverClassName);
             Statement statement = connection.createStatement()) {
            statement.execute(validationQuery);
        } catch (SQLException e) {
            throw new DatabaseConnectionException("Failed to test connection to " + url + ": " + e.getMessage());
        }
    }

    private static int paramsStart(String url) {
        int end = url.length();
        for (char c : new char[]{'?', ';'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return end;
    }

    private static int nameStart(String base) {
        return Math.max(base.lastIndexOf('/'), base.lastIndexOf(':')) + 1;
    }
}
