package com.sytetro.studio.core.security.providers.demo;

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
import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_DEMO;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

/**
 * Config handler for handling the operations related to demo based security configuration.
 * 
 * 
 */
@Component("com.sytetro.studio.core.security.providers.demo")
public class DemoSecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler<DemoProviderConfig> {

	/** Target file name */
	private static final String TARGET_FILE_NAME = "demo-options.json";

	/**
	 * @return {@link DemoProviderConfig} from the design directory file
	 * @param {@link SecurityConfigContext} config context object is used for getting
	 *        design directory where the provider specific config values are present
	 * 
	 */
	@Override
	public DemoProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {

		// Stays null only if the try block throws, and in that case the method never reaches the
		// return.
		DemoProviderConfig config = null;

		try {
			File demoOptionsFile = new File(
				securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);

			// A missing options file is not an error. A project that never saved demo options
			// still gets an empty default config, so XML generation can go ahead.
			if (!demoOptionsFile.exists()) {
				config = new DemoProviderConfig();
			} else {
				String content = IOUtils.read(demoOptionsFile);

				config = JSONUtils.toObject(content, DemoProviderConfig.class);
			}
		} catch (IOException ex) {

			// The IOException is rethrown unchecked with the file read/write message, so callers
			// such as generateSpringXml need no IOException handling.
			throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
		}
		return config;
	}

	/**
	 * Generates the spring security xml by fetching the basic configuration by merging and
	 * enrich with demo provider config from design directory
	 *
	 * @param {@link File} output of the spring security xml target file
	 * @param {@link SecurityConfigContext} securityProviderConfigContext object used for
	 *        getting the design directory where the configuration needs to be get
	 */
	@Override
	public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {
		try {
			Beans beans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_BASE);

			Beans demoBeans = SpringConfigSupport.readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_DEMO);

			// The base template beans come first and the demo template beans are appended to them.
			// Both writers below then work on this single merged list.
			beans.getImportsAndAliasAndBean().addAll(demoBeans.getImportsAndAliasAndBean());

			// enrich with base configuration
			writeBaseConfig(beans, securityProviderConfigContext);

			// write providers specific options
			writeDemoProviderConfig(beans, securityProviderConfigContext);

			// The file is saved only after both the base and demo settings have been applied. A
			// failure in either writer leaves the output file unwritten.
			saveBeans(outputFile, beans);
		} catch (JAXBException ex) {
			throw new WMRuntimeException(ex);
		} catch (IOException ex) {
			throw new WMRuntimeException(ex);
		}
	}

	/**
	 * write the demo options from user settings to spring security xml template
	 *
	 * @param {@link Beans} the beans created from spring security xml template
	 * @param {@link SecurityConfigContext} securityProviderConfigContext object used for
	 *        getting the design directory where the demo provider specific config values
	 *        present
	 */
	private void writeDemoProviderConfig(Beans beans, SecurityConfigContext securityProviderConfigContext) {

		// The options file is re-read from the design directory on every generation, so recent
		// edits are always picked up.
		DemoProviderConfig demoProviderConfig = getProviderConfig(securityProviderConfigContext);

		SecuritySpringSupport.setDemoUsers(beans, demoProviderConfig.getUsers());

		// The demo authentication manager is chosen by this fixed name. The LDAP handler uses
		// SecurityXmlSupport.setActiveAuthMan for the same purpose.
		SecuritySpringSupport.setDataSourceType(beans, "authenticationManagerDemo");
	}

	@Override
	public String getDesignConfigFile() {
		// This is the same name getProviderConfig reads from, so the reported file and the file
		// actually read stay in step.
		return TARGET_FILE_NAME;
	}
}
