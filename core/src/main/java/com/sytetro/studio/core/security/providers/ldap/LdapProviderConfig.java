/*
 * Settings of the LDAP provider. SecuritySpringSupport.updateLdapAuthProvider writes the server
 * URL, the user DN pattern and the group search into the template, leaving the template's value
 * for each null setting. The role fields decide whether the database-role beans are filled in or
 * removed.
 */
package com.sytetro.studio.core.security.providers.ldap;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

public class LdapProviderConfig implements SecurityProviderConfig {

    private String ldapUrl;

    /** e.g. uid={0},ou=people */
    private String userDnPattern;

    /**
     * Both group settings become attributes of ldap-authentication-provider.
     */
    private String groupSearchBase;

    private String groupSearchFilter;

    /** "LDAP" (groups in the directory) or "Database" */
    private String roleProvider;

    /** with database roles: bean name of the data source and the role query */
    private String roleDataSource;

    /**
     * Used as authorities-by-username-query. With "Database" roles, users-by-username-query is
     * also built from it as select r.*, 1 from (roleQuery) r.
     */
    private String roleQuery;

    public String getLdapUrl() {
        return ldapUrl;
    }

    public void setLdapUrl(String ldapUrl) {
        this.ldapUrl = ldapUrl;
    }

    public String getUserDnPattern() {
        return userDnPattern;
    }

    public void setUserDnPattern(String userDnPattern) {
        this.userDnPattern = userDnPattern;
    }

    public String getGroupSearchBase() {
        return groupSearchBase;
    }

    public void setGroupSearchBase(String groupSearchBase) {
        this.groupSearchBase = groupSearchBase;
    }

    public String getGroupSearchFilter() {
        return groupSearchFilter;
    }

    public void setGroupSearchFilter(String groupSearchFilter) {
        this.groupSearchFilter = groupSearchFilter;
    }

    public String getRoleProvider() {
        return roleProvider;
    }

    public void setRoleProvider(String roleProvider) {
        this.roleProvider = roleProvider;
    }

    public String getRoleDataSource() {
        return roleDataSource;
    }

    public void setRoleDataSource(String roleDataSource) {
        this.roleDataSource = roleDataSource;
    }

    public String getRoleQuery() {
        return roleQuery;
    }

    public void setRoleQuery(String roleQuery) {
        this.roleQuery = roleQuery;
    }
}
