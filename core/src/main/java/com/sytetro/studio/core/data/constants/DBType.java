/*
 * Lists the supported database kinds, each pairing a lowercase type key with a URL scheme, a
 * Hibernate dialect class name and a JDBC driver class name. getDBTypeByType maps a key string
 * back to its constant, and TestDBConnection compares keys from getType to choose a connection
 * check.
 */
package com.sytetro.studio.core.data.constants;

public enum DBType {

    HSQL("hsql", CoreConstants.JDBC_URL_SCHEME, "org.hibernate.dialect.HSQLDialect", "org.hsqldb.jdbcDriver"),
    MYSQL("mysql", CoreConstants.JDBC_URL_SCHEME, "org.hibernate.dialect.MySQLDialect", "com.mysql.jdbc.Driver"),
    POSTGRES("postgres", CoreConstants.JDBC_URL_SCHEME, "org.hibernate.dialect.PostgreSQLDialect", "org.postgresql.Driver"),
    ORACLE("oracle", CoreConstants.JDBC_URL_SCHEME, "org.hibernate.dialect.OracleDialect", "oracle.jdbc.driver.OracleDriver"),
    /**
     * SQL Server alone uses the "jtds:" scheme and a jtds driver class instead of the shared JDBC
     * scheme.
     */
    SQL_SERVER("sqlserver", "jtds:", "org.hibernate.dialect.SQLServerDialect", "net.sourceforge.jtds.jdbc.Driver"),
    DB2("db2", CoreConstants.JDBC_URL_SCHEME, "org.hibernate.dialect.DB2Dialect", "com.ibm.db2.jcc.DB2Driver");

    private String type;
    private String urlScheme;
    private String dialect;
    private String driverClass;


    DBType(String type, String urlScheme, String dialect, String driverClass) {
        this.type = type;
        this.urlScheme = urlScheme;
        this.dialect = dialect;
        this.driverClass = driverClass;
    }

    public String getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so any setter call changes that value for every
     * user of the constant in the JVM.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public String getDriverClass() {
        return driverClass;
    }

    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    /**
     * Matches ignoring case and returns the first hit, e.g. "SQLServer" yields SQL_SERVER; null or
     * an unknown key matches nothing and raises IllegalArgumentException.
     */
    public static DBType getDBTypeByType(String type) {
        for (DBType dbType : DBType.values()) {
            if (dbType.getType().equalsIgnoreCase(type)) {
                return dbType;
            }
        }
        throw new IllegalArgumentException("No DBType found for type: " + type);
    }

    @Override
    public String toString() {
        return "DBType{" +
                "type='" + type + '\'' +
                ", urlScheme='" + urlScheme + '\'' +
                ", dialect='" + dialect + '\'' +
                ", driverClass='" + driverClass + '\'' +
                '}';
    }
}
