/*
 * Copies a custom Spring security XML, stored as a field of custom-auth-options.json in the
 * service design directory, straight into the output file. generateSpringXml calls
 * getProviderConfig each time, so the options file is reread on every generation. Unlike the
 * template-based handlers, it parses no beans and does not call saveBeans or writeBaseConfig.
 */
package com.sytetro.studio.core.security.providers.custom;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.providers.AbstractSecurityProviderConfigHandler;

import java.io.File;
import java.io.IOException;

import org.springframework.stereotype.Component;

@Component("com.sytetro.studio.core.security.providers.custom")
public class CustomSecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler<CustomProviderConfig> {

    /**
     * getProviderConfig resolves this name against the service design directory, and
     * getDesignConfigFile returns it.
     */
    private static final String TARGET_FILE_NAME = "custom-auth-options.json";

    @Override
    public String getDesignConfigFile() {
        return TARGET_FILE_NAME;
    }

    /**
     * A missing custom-auth-options.json yields an empty config whose XML is null.
     */
    @Override
    public CustomProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {
        CustomProviderConfig config = null;
        try {
            File customAuthOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            // An absent file gives a fresh config, and a present one is parsed from JSON.
            if (!customAuthOptionsFile.exists()) {
                config = new CustomProviderConfig();
            } else {
                String content = IOUtils.read(customAuthOptionsFile);
                config = JSONUtils.toObject(content, CustomProviderConfig.class);
            }
        } catch (IOException ex) {
            // An IOException from reading or parsing is wrapped as an unchecked WMRuntimeException
            // with the read/write message.
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }
        return config;
    }

    @Override
    public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {
        try {
            // The stored XML is written as the output file exactly as saved. No template is read,
            // and nothing is merged; with no XML saved yet, nothing is written.
            String customSpringXml = this.getProviderConfig(securityProviderConfigContext).getCustomSpringXml();
            // A null XML, as when the options file is absent, stops generation with
            // INVALID_FIELD_VALUE before the output file is touched.
            if (customSpringXml == null) {
                throw new WMRuntimeException(MessageResource.INVALID_FIELD_VALUE);
            }
            IOUtils.write(outputFile, customSpringXml);
        } catch (IOException ex) {
            // A write failure is rethrown unchecked with no message key, unlike the read path.
            throw new WMRuntimeException(ex);
        }
    }
}
