/*
 * Produces the Spring security XML for CAS single sign-on from one CAS template, filled in from a
 * per-project JSON options file. getProviderConfig reads the options from the service design
 * directory, or returns a default object when the file is absent. generateSpringXml loads the
 * template and rewrites its placeholder properties. It then rewires the http element: entry point,
 * filter chain, logout URL and authentication manager. No base template is merged here, and
 * writeBaseConfig is not called.
 */
package com.sytetro.studio.core.security.providers.cas;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.providers.AbstractSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.util.SecuritySpringSupport;
import com.sytetro.studio.core.security.util.SecurityXmlSupport;
import com.sytetro.studio.core.spring.config.SpringConfigSupport;
import com.sytetro.studio.core.spring.schemas.beans.Bean;
import com.sytetro.studio.core.spring.schemas.beans.Beans;
import com.sytetro.studio.core.spring.schemas.beans.Prop;
import com.sytetro.studio.core.spring.schemas.beans.Property;

import static com.sytetro.studio.core.security.util.SecurityConfigConstants.SECURITY_SPRING_TEMPLATE_CLASSPATH_CAS;
import com.sytetro.studio.core.spring.schemas.beans.Props;
import com.sytetro.studio.core.spring.schemas.security.CustomFilter;
import com.sytetro.studio.core.spring.schemas.security.Http;
import com.sytetro.studio.core.spring.schemas.security.NamedSecurityFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.springframework.stereotype.Component;

@Component("com.sytetro.studio.core.security.providers.cas")
public class CASSecurityProviderConfigHandler extends AbstractSecurityProviderConfigHandler<CASProviderConfig> {

    /**
     * Resolved against the service design directory, and also reported through
     * getDesignConfigFile.
     */
    private static final String TARGET_FILE_NAME = "cas-options.json";

    @Override
    public CASProviderConfig getProviderConfig(SecurityConfigContext securityProviderConfigContext) {
        CASProviderConfig config = null;
        try {
            File casOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            // A missing options file is not an error; defaults are used instead.
            if (!casOptionsFile.exists()) {
                config = new CASProviderConfig();
            } else {
                String content = IOUtils.read(casOptionsFile);
                config = JSONUtils.toObject(content, CASProviderConfig.class);
            }
        } catch (IOException ex) {
            // Any IOException in this block is rethrown unchecked with the read/write failure
            // message.
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }
        return config;
    }

    @Override
    public void generateSpringXml(File outputFile, SecurityConfigContext securityProviderConfigContext) {
        try {
            // Options are read once, before the template, and are shared by all the property
            // rewrites below.
            CASProviderConfig providerConfig = this.getProviderConfig(securityProviderConfigContext);

            Beans beans = SpringConfigSupport
                    .readBeans(SECURITY_SPRING_TEMPLATE_CLASSPATH_CAS);
            // All the rewiring below runs only when this bean exists, has a "properties" property
            // and that property holds props. If any link is missing, the template is saved
            // unchanged.
            Bean bean = beans.getBeanById("casPropertyPlaceholderConfigurer");
            if (bean != null) {
                Property property = bean.getProperty("properties");
                if (property != null) {
                    Props props = property.getProps();
                    if (props != null) {
                        // Only the keys "cas.url", "project.url" and "userdetails.ref" are
                        // rewritten; other props keep their template content.
                        for (Prop p : props.getProps()) {
                            String key = p.getKey();
                            if (key.equals("cas.url")) {
                                // The prop content becomes a one-element list; a null casUrl
                                // yields a list holding null rather than an empty list.
                                p.setContent(Arrays.asList(providerConfig.getCasUrl()));
                            } else if (key.equals("project.url")) {
                                p.setContent(Arrays.asList(providerConfig.getProjectUrl()));
                            } else if (key.equals("userdetails.ref")) {
                                // Only "Database" and "LDAP" are mapped, with case-sensitive
                                // matching. Any other value, or none, leaves the template's
                                // reference in place.
                                if ("Database".equals(providerConfig.getUserDetailsProvider())) {
                                    p.setContent(Arrays.asList("jdbcDaoImpl"));
                                } else if ("LDAP".equals(providerConfig.getUserDetailsProvider())) {
                                    p.setContent(Arrays.asList("casLdapUserDetailsService"));
                                }
                            }
                        }

                        // Unauthenticated requests are sent to the CAS entry point bean instead of
                        // the template's default.
                        Http http = SecurityXmlSupport.getHttp(beans);
                        http.setEntryPointRef("casEntryPoint");

                        // Describes the form-login filter entry (position FORM_LOGIN_FILTER, ref
                        // WMSecAuthFilter) to take out of the chain.
                        CustomFilter filter = new CustomFilter();
                        filter.setPosition(NamedSecurityFilter.FORM_LOGIN_FILTER);
                        filter.setRef("WMSecAuthFilter");
                        SecurityXmlSupport.removeCustomFilter(beans, filter);

                        // Builds three filters: single logout before LOGOUT_FILTER, sign-out
                        // before CAS_FILTER, and CAS authentication at CAS_FILTER. They are handed
                        // to setCustomFilters together.
                        List<CustomFilter> filters = new ArrayList<CustomFilter>();
                        // Each entry needs its own instance because each object is kept in the
                        // list; reusing one would store the same object three times.
                        filter = new CustomFilter();
                        filter.setBefore(NamedSecurityFilter.LOGOUT_FILTER);
                        filter.setRef("casRequestSingleLogoutFilter");
                        filters.add(filter);

                        filter = new CustomFilter();
                        filter.setBefore(NamedSecurityFilter.CAS_FILTER);
                        filter.setRef("casSingleSignOutFilter");
                        filters.add(filter);

                        filter = new CustomFilter();
                        filter.setPosition(NamedSecurityFilter.CAS_FILTER);
                        filter.setRef("casAuthenticationFilter");
                        filters.add(filter);
                        SecurityXmlSupport.setCustomFilters(beans, filters);

                        Http.Logout logout = new Http.Logout();
                        logout.setLogoutSuccessUrl("/j_spring_cas_security_logout");
                        SecurityXmlSupport.setLogout(beans, logout);

                        // Selects the CAS authentication manager by the bean id
                        // "authenticationManagerCAS".
                        SecuritySpringSupport.setDataSourceType(beans, "authenticationManagerCAS");
                    }
                }
            }

            // Runs whether or not the rewriting above took place.
            this.saveBeans(outputFile, beans);
        } catch (JAXBException ex) {
            throw new WMRuntimeException(ex);
        } catch (IOException ex) {
            throw new WMRuntimeException(ex);
        }
    }

    @Override
    public String getDesignConfigFile() {
        return TARGET_FILE_NAME;
    }
}
