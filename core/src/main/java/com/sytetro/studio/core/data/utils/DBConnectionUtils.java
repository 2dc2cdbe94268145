package com.sytetro.studio.core.data.utils;

import java.util.Properties;

/**
 * Builds the Hibernate properties for a database connection and reverse engineering.
 */
public class DBConnectionUtils {

    private DBConnectionUtils() {
    }

    /**
     * Null values are left out. The filters, naming strategy and overwrite flag reach Hibernate
     * through the reveng file and the tasks, not through these properties.
     */
    public static Properties toHibernateProperties(String username, String password, String url, String driverClass,
                                                   String dialect, String schemaFilter, String tableFilter,
                                                   String revengNamingStrategyClassName, String overwrite) {
        Properties properties = new Properties();
        put(properties, "hibernate.connection.username", username);
        put(properties, "hibernate.connection.password", password);
        put(properties, "hibernate.connection.url", url);
        put(properties, "hibernate.connection.driver_class", driverClass);
        put(properties, "hibernate.dialect", dialect);
        return properties;
    }

    private static void put(Properties properties, String key, String value) {
        if (value != null) {
            properties.setProperty(key, value);
        }
    }
}
