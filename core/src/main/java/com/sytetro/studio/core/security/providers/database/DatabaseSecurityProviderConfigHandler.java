/*
 * Generates the Spring security XML for database-backed login from two classpath templates plus
 * per-project options stored as JSON. getProviderConfig reads the options from the service design
 * directory, falling back to a default object when the file does not exist. generateSpringXml
 * merges the base and database templates into one bean tree, writes the shared base settings, then
 * the database settings, and saves the result. writeDatabaseProviderConfig is protected, so
 * subclasses can replace the database step, and it re-reads the options itself.
 */
package com.sytetro.studio.core.security.providers.database;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.providers.AbstractSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.util.SecuritySpringSupport;
import com.sytetro.studio.core.spring.config.SpringConfigSupport;
import com.sytetro.studio.core.spring.schemas.beans.Beans;

import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE;
import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_DATABASE;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

@Component("com.sytetro.studio.core.security.providers.database")
public class DatabaseSecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler<DatabaseProviderConfig> {

    /**
     * Resolved against the service design directory, and also reported through
     * getDesignConfigFile.
     */
    private static final String TARGET_FILE_NAME = "database-options.json";

    @Override
    public DatabaseProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {
        DatabaseProviderConfig config = null;
        try {
            File databaseOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            // A missing options file is not an error; a default config is returned.
            if (!databaseOptionsFile.exists()) {
                config = new DatabaseProviderConfig();
            } else {
                String content = IOUtils.read(databaseOptionsFile);
                config = JSONUtils.toObject(content, DatabaseProviderConfig.class);
            }
        } catch (IOException ex) {
            // Any IOException from reading or converting is rethrown unchecked with the read/write
            // failure message.
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }
        return config;
    }


    @Override
    public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {


        try {
            Beans beans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE);
            Beans databaseBeans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_DATABASE);

            // Appends every database template entry after the base entries. The config writers
            // below operate on this merged tree, so this step must come first.
            beans.getImportsAndAliasAndBean().addAll(databaseBeans.getImportsAndAliasAndBean());

            // Base settings are written before the database-specific ones, which are applied on
            // top.
            this.writeBaseConfig(beans, securityProviderConfigContext);
            this.writeDatabaseProviderConfig(beans, securityProviderConfigContext);
            this.saveBeans(outputFile, beans);
        } catch (JAXBException ex) {
            // Both checked exceptions are wrapped as the same unchecked exception.
            throw new WMRuntimeException(ex);
        } catch (IOException ex) {
            throw new WMRuntimeException(ex);
        }
    }


    protected void writeDatabaseProviderConfig(Beans beans, SecurityConfigContext securityProviderConfigContext) {
        DatabaseProviderConfig databaseProviderConfig = getProviderConfig(securityProviderConfigContext);
        // Copies the stored database options into the JDBC DAO bean of the merged tree.
        SecuritySpringSupport.updateJdbcDaoImpl(beans, databaseProviderConfig);
        // Selects the authentication manager by the bean id "authenticationManagerDB".
        SecuritySpringSupport.setDataSourceType(beans, "authenticationManagerDB");
    }

    @Override
    public String getDesignConfigFile() {
        return TARGET_FILE_NAME;
    }
}
