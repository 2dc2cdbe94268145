/*
 * Settings of the Active Directory provider. SecuritySpringSupport.updateAdAuthProvider writes the
 * domain into constructor-arg index 0 of adAuthProvider and the url into every other
 * constructor-arg.
 */
package com.sytetro.studio.core.security.providers.ad;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

public class ActiveDirectoryProviderConfig implements SecurityProviderConfig {

    private String url;

    private String domain;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
