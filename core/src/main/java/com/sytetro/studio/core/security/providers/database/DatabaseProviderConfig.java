/*
 * Settings of the database provider. SecuritySpringSupport.updateJdbcDaoImpl copies each non-null
 * value into the matching jdbcDaoImpl property and leaves the template's value when a value is
 * null.
 */
package com.sytetro.studio.core.security.providers.database;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

public class DatabaseProviderConfig implements SecurityProviderConfig {

    /** bean name of the data source holding the users */
    private String dataSource;

    /**
     * Written as property values; the data source is written as a bean reference instead.
     */
    private String usersByUsernameQuery;

    /**
     * Both queries are plain SQL strings that are passed through without any check.
     */
    private String authoritiesByUsernameQuery;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getUsersByUsernameQuery() {
        return usersByUsernameQuery;
    }

    public void setUsersByUsernameQuery(String usersByUsernameQuery) {
        this.usersByUsernameQuery = usersByUsernameQuery;
    }

    public String getAuthoritiesByUsernameQuery() {
        return authoritiesByUsernameQuery;
    }

    public void setAuthoritiesByUsernameQuery(String authoritiesByUsernameQuery) {
        this.authoritiesByUsernameQuery = authoritiesByUsernameQuery;
    }
}
