package com.sytetro.studio.core.security.providers.ldap;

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

import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE;
import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_LDAP;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

/**
 * Handler class for providing the operations for LDAP based security configuration.
 * 
 * 
 */
@Component("com.sytetro.studio.core.security.providers.ldap")
public class LdapSecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler<LdapProviderConfig> {

	/** Target file name */
	private static final String TARGET_FILE_NAME = "ldap-options.json";

	/**
	 * @return {@link LdapProviderConfig} from the design directory file
	 * @param {@link SecurityConfigContext} config context object is used for getting
	 *        design directory where the provider specific config values are present
	 * 
	 */
	@Override
	public LdapProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {

		LdapProviderConfig config = null;

		try {
			File ldapOptionsFile = new File(
				securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);

			// A missing options file gives a default LdapProviderConfig. The role provider is then
			// null, which selects plain LDAP below.
			if (!ldapOptionsFile.exists()) {
				config = new LdapProviderConfig();
			} else {
				String content = IOUtils.read(ldapOptionsFile);

				config = JSONUtils.toObject(content, LdapProviderConfig.class);
			}
		} catch (IOException ex) {

			// The read failure is rethrown unchecked with the file read/write message, matching
			// the demo handler.
			throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
		}

		return config;
	}

	/**
	 * Generates the spring security xml by fetching the basic configuration by merging and
	 * enrich with LDAP provider config from design directory
	 *
	 * @param {@link File} output of the spring security xml target file
	 * @param {@link SecurityConfigContext} securityProviderConfigContext object used for
	 *        getting the design directory where the configuration needs to be get
	 */
	@Override
	public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {
		try {
			Beans beans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE);

			Beans ldapBeans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_LDAP);

			// The LDAP template beans are appended after the base template beans. Writers below
			// edit this combined list before it is saved.
			beans.getImportsAndAliasAndBean().addAll(ldapBeans.getImportsAndAliasAndBean());

			// enrich with base configuration
			writeBaseConfig(beans, securityProviderConfigContext);

			// enrich with Ldap provider config
			writeLdapProviderConfig(beans, securityProviderConfigContext);

			saveBeans(outputFile, beans);
		} catch (JAXBException ex) {
			throw new WMRuntimeException(ex);
		} catch (IOException ex) {
			throw new WMRuntimeException(ex);
		}
	}

	/**
	 * write the Ldap provider options from user settings to spring security xml template
	 *
	 * @param {@link Beans} the beans created from spring security xml template
	 * @param {@link SecurityConfigContext} securityProviderConfigContext object used for
	 *        getting the design directory where the Ldap provider specific config values
	 *        present
	 */
	private void writeLdapProviderConfig(Beans beans, SecurityConfigContext securityProviderConfigContext) {
		// The file is read fresh each time, so the latest saved LDAP options decide the generated
		// XML.
		LdapProviderConfig providerConfig = getProviderConfig(securityProviderConfigContext);

		// The comparison is exact and case-sensitive. Only "Database" selects LDAP with database
		// roles; null, "database" or any other value falls back to plain LDAP.
		if (providerConfig.getRoleProvider() != null && providerConfig.getRoleProvider().equals("Database")) {
			SecurityXmlSupport.setActiveAuthMan(beans, "authenticationManagerLDAPwithDB");
		} else {
			SecurityXmlSupport.setActiveAuthMan(beans, "authenticationManagerLDAP");
		}

		// This runs after the authentication manager is chosen, whichever branch was taken.
		SecuritySpringSupport.updateLdapAuthProvider(beans, providerConfig);

		// This runs unconditionally, even when database roles were selected above.
		SecuritySpringSupport.resetJdbcDaoImpl(beans);
	}

	@Override
	public String getDesignConfigFile() {
		// This is the same name getProviderConfig reads from the design directory.
		return TARGET_FILE_NAME;
	}

}
