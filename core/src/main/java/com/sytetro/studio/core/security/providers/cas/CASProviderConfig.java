/*
 * Mutable settings for the CAS provider: the CAS server and project URLs, plus where user details
 * come from. All three are null until they are set.
 */
package com.sytetro.studio.core.security.providers.cas;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

public class CASProviderConfig implements SecurityProviderConfig {

    /**
     * Both URLs are plain strings, and nothing here checks their format.
     */
    private String casUrl;

    private String projectUrl;

    /** "Database" or "LDAP": where the users' details come from */
    private String userDetailsProvider;

    public String getCasUrl() {
        return casUrl;
    }

    public void setCasUrl(String casUrl) {
        this.casUrl = casUrl;
    }

    public String getProjectUrl() {
        return projectUrl;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public String getUserDetailsProvider() {
        return userDetailsProvider;
    }

    public void setUserDetailsProvider(String userDetailsProvider) {
        this.userDetailsProvider = userDetailsProvider;
    }
}
