/*
 * Holds connection settings for one database, and test picks a DBUtils connection check by
 * matching dbType against the type strings of the DBType constants. HSQL, MySQL, Oracle and SQL
 * Server each get their own helper. Any other type string, including postgres and db2, falls
 * through to DBUtils.getConnection. The settings can be changed through setters between calls to
 * test.
 */
package com.sytetro.studio.core.data.connection;

import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.utils.DBUtils;

public class TestDBConnection {
    private String connectionUrl = null;
    private String username = null;
    private String password = null;
    private String driverClassName = null;
    private String dialectClassName = null;
    private String dbType = null;


    public TestDBConnection(String connectionUrl, String username, String password, String driverClassName, String dialectClassName, String dbType) {
        this.connectionUrl = connectionUrl;
        this.username = username;
        this.password = password;
        this.driverClassName = driverClassName;
        this.dialectClassName = dialectClassName;
        this.dbType = dbType;
    }

    public boolean test() {
        validateConnectionProps();
        // Dereferences the URL, so a null connectionUrl fails here with NullPointerException; a
        // null dbType likewise fails at the first comparison.
        String connectionUrl = this.connectionUrl.toString();

        // Comparison is case-sensitive, e.g. "MySQL" does not equal "mysql" and so takes the
        // generic branch, whereas DBType.getDBTypeByType ignores case.
        if (dbType.equals(DBType.HSQL.getType())) {
            DBUtils.testHSQLConnection(connectionUrl, username, password, driverClassName);
        } else if (dbType.equals(DBType.MYSQL.getType())) {
            DBUtils.testMySQLConnection(connectionUrl, username, password, driverClassName);
        } else if (dbType.equals(DBType.ORACLE.getType())) {
            DBUtils.testOracleConnection(connectionUrl, username, password, driverClassName);
        } else if (dbType.equals(DBType.SQL_SERVER.getType())) {
            DBUtils.testSQLServerConnection(connectionUrl, username, password, driverClassName);
        } else {
            DBUtils.getConnection(connectionUrl, username, password, driverClassName);
        }
        // The helpers' return values are ignored, so test returns true whenever they return
        // normally.
        return true;
    }

    // Performs no checks.
    private void validateConnectionProps() {

    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public void setConnectionUrl(String connectionUrl) {
        this.connectionUrl = connectionUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getDbType() {
        return dbType;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }
}
