/*
 * Base for provider config handlers. It saves a provider's own settings as JSON under the file
 * name the subclass returns from getDesignConfigFile. It also offers helpers that copy the shared
 * settings from the context into a Spring Beans model and write that model to a file.
 * writeBaseConfig applies general options, then roles, then intercept URLs, and saveBeans then
 * writes the finished model. Subclasses still supply getProviderConfig and generateSpringXml from
 * the interface.
 */
package com.sytetro.studio.core.security.providers;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.model.GeneralOptions;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;
import com.sytetro.studio.core.security.model.SecurityProviderConfig;
import com.sytetro.studio.core.security.util.SecuritySpringSupport;
import com.sytetro.studio.core.spring.config.SpringConfigSupport;
import com.sytetro.studio.core.spring.schemas.beans.Beans;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

public abstract class AbstractSecurityProviderConfigHandler<E extends SecurityProviderConfig> implements SecurityProviderConfigHandler<E> {

    @Override
    public void setProviderConfig(E providerConfig,SecurityConfigContext securityProviderConfigContext) {
        try {
            // The file name comes from the subclass, so each provider's settings sit in the design
            // directory beside the shared JSON files.
            File securityProviderConfigFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), getDesignConfigFile());
            String jsonContent = JSONUtils.toJSON(providerConfig);
            IOUtils.write(securityProviderConfigFile, jsonContent);
        } catch (IOException e) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, e);
        }
    }

    /**
     * Returns the name of the provider's design config file
     */
    public abstract String getDesignConfigFile();

    protected void writeGeneralOptions(Beans beans, SecurityConfigContext securityConfigContext) {
        // The context must return non-null options, as they are read here without a check.
        GeneralOptions generalOptions = securityConfigContext.getGeneralOptions();
        SecuritySpringSupport.setEnforceSecurity(beans, generalOptions.isEnforceSecurity());
        SecuritySpringSupport.setEnforceIndexHtml(beans, generalOptions.isEnforceIndexHtml());

        // Example: enforceSecurity true and useSSL true gives "https"; useSSL true with
        // enforcement off gives "http", so SSL takes effect only while security is enforced.
        String channel = (generalOptions.isEnforceSecurity() && generalOptions.isUseSSL())? "https" : "http";
        SecuritySpringSupport.setRequiresChannel(beans, channel);
    }

    protected void writeSecurityRoles(Beans beans,SecurityConfigContext securityConfigContext) {
        List<String> roles = securityConfigContext.getRoles();
        SecuritySpringSupport.setRoles(beans, roles);
    }

    protected void writeSecurityInterceptUrls(Beans beans,SecurityConfigContext securityConfigContext) {
        SecurityInterceptUrlList urlEntries = securityConfigContext.getSecurityInterceptUrlEntries();

        // A null list leaves the beans' intercept URLs as they were instead of passing null on.
        if (urlEntries!=null) {
            SecuritySpringSupport.setSecurityInterceptUrls(beans, urlEntries);
        }
    }

    protected void saveBeans(File outputFile, Beans beans) throws IOException, JAXBException {
        FileWriter fileWriter = null;

        try {
            // Opening the FileWriter truncates any existing output file. The finally block closes
            // it even if writeBeans throws, while the IOException or JAXBException still reaches
            // the caller.
            fileWriter = new FileWriter(outputFile);
            SpringConfigSupport.writeBeans(beans, fileWriter);
        } finally {
            IOUtils.closeSilently(fileWriter);
        }
    }

    protected void writeBaseConfig(Beans beans,SecurityConfigContext securityProviderConfigContext) {
        // Each helper reads its part from the context on its own.
        writeGeneralOptions(beans, securityProviderConfigContext);
        writeSecurityRoles(beans, securityProviderConfigContext);
        writeSecurityInterceptUrls(beans, securityProviderConfigContext);
    }
}
