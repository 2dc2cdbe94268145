package com.sytetro.studio.core.security.providers;

import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.model.SecurityProviderConfig;

import java.io.File;

/**
 * Encapsulates the logic for generating spring security configuration corresponding to a provider.
 * For most of the cases, extend {@link AbstractSecurityProviderConfigHandler} instead of directly implementing
 * this interface.
 */
public interface SecurityProviderConfigHandler<T extends SecurityProviderConfig> {

    /**
     * Reads this provider's design model for the project described by the context.
     */
    T getProviderConfig(SecurityConfigContext securityConfigContext);

    void setProviderConfig(T providerConfig,SecurityConfigContext securityConfigContext);

    /**
     * Generates this provider's Spring security XML into outputFile, the target file itself, from
     * the context's settings.
     */
    void generateSpringXml(File outputFile,SecurityConfigContext securityConfigContext);
}
