/*
 * Builds the Spring security XML for Active Directory login from two classpath templates plus
 * per-project options stored as JSON. getProviderConfig loads the options from the service design
 * directory, or returns a default object when the file is absent. generateSpringXml merges the
 * base and AD templates into one bean tree, applies the shared base settings, then the AD
 * settings, and saves the result to the given file. writeADProviderConfig calls getProviderConfig
 * itself, so it uses whatever options are on disk at that moment.
 */
package com.sytetro.studio.core.security.providers.ad;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.providers.AbstractSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.util.SecuritySpringSupport;
import com.sytetro.studio.core.security.util.SecurityXmlSupport;
import com.sytetro.studio.core.spring.config.SpringConfigSupport;
import com.sytetro.studio.core.spring.schemas.beans.Beans;

import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_ACTIVE_DIRECTORY;
import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

@Component("com.sytetro.studio.core.security.providers.activedirectory")
public class ActiveDirectorySecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler
    <ActiveDirectoryProviderConfig> {

    /**
     * Resolved against the service design directory on every read, and also reported to callers
     * through getDesignConfigFile.
     */
    private static final String TARGET_FILE_NAME = "ad-options.json";

    @Override
    public ActiveDirectoryProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {
        ActiveDirectoryProviderConfig config = null;
        try {
            File activeDirectoryOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            // A missing options file is not an error: the caller gets a freshly constructed config
            // instead.
            if (!activeDirectoryOptionsFile.exists()) {
                config = new ActiveDirectoryProviderConfig();
            } else {
                String content = IOUtils.read(activeDirectoryOptionsFile);
                config = JSONUtils.toObject(content, ActiveDirectoryProviderConfig.class);
            }
        } catch (IOException ex) {
            // Any IOException in this block, from reading or converting, is rethrown unchecked
            // with the read/write failure message.
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }
        return config;
    }

    @Override
    public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {
        try {
            Beans beans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE);
            Beans adBeans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_ACTIVE_DIRECTORY);
            // Appends every entry of the AD template after the base template's entries, so the
            // later steps see both in one tree and must run after this line.
            beans.getImportsAndAliasAndBean().addAll(adBeans.getImportsAndAliasAndBean());
            // Base settings go in first, so the AD-specific edits below are applied on top of
            // them.
            this.writeBaseConfig(beans, securityProviderConfigContext);
            this.writeADProviderConfig(beans, securityProviderConfigContext);
            this.saveBeans(outputFile, beans);
        } catch (JAXBException ex) {
            // Both checked exceptions are wrapped as the same unchecked exception.
            throw new WMRuntimeException(ex);
        } catch (IOException ex) {
            throw new WMRuntimeException(ex);
        }
    }

    /**
     * Points the configuration at the AD authentication manager and feeds the stored URL and
     * domain into the AD provider bean.
     */
    private void writeADProviderConfig(Beans beans, SecurityConfigContext securityProviderConfigContext) {
        ActiveDirectoryProviderConfig providerConfig = this.getProviderConfig(securityProviderConfigContext);

        // Selects the authentication manager by the bean id "authenticationManagerAD".
        SecurityXmlSupport.setActiveAuthMan(beans, "authenticationManagerAD");
        SecuritySpringSupport.updateAdAuthProvider(beans, providerConfig.getUrl(), providerConfig.getDomain());
        SecuritySpringSupport.resetJdbcDaoImpl(beans);
    }

    @Override
    public String getDesignConfigFile() {
        return TARGET_FILE_NAME;
    }
}
