/*
 * Holds a single string for the custom security provider, named for its Spring XML, which stays
 * null until set.
 */
package com.sytetro.studio.core.security.providers.custom;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

public class CustomProviderConfig implements SecurityProviderConfig {

    private String customSpringXml = null;

    public String getCustomSpringXml() {
        return customSpringXml;
    }

    public void setCustomSpringXml(String customSpringXml) {
        this.customSpringXml = customSpringXml;
    }

}
