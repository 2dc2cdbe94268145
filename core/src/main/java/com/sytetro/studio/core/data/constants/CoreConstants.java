/*
 * Shared string constants for the core data layer; DBType uses JDBC_URL_SCHEME as the URL scheme
 * for every database type except SQL Server.
 */
package com.sytetro.studio.core.data.constants;

public class CoreConstants {
    public static final String JDBC_URL_SCHEME = "jdbc:";
    public static final String HQL_QUERY = "hqlquery";
    public static final String NATIVE_QUERY = "nativequery";
    public static final String SCHEMA_PUBLIC = "public";
    public static final String TABLE_FILTER_SEP = ",";
    public static final String DEFAULT_FILTER = ".*";
    public static final String DEFAULT_PACKAGE_ROOT = "com.";

}
