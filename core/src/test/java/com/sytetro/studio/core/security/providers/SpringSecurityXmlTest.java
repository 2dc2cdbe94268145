package com.sytetro.studio.core.security.providers;

import static com.sytetro.studio.core.security.SecurityXml.BEANS;
import static com.sytetro.studio.core.security.SecurityXml.SECURITY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.security.FolderSecurityConfigContext;
import com.sytetro.studio.core.security.SecurityXml;
import com.sytetro.studio.core.security.handlers.GeneralOptionsHandler;
import com.sytetro.studio.core.security.handlers.SecurityInterceptUrlHandler;
import com.sytetro.studio.core.security.handlers.SecurityRolesHandler;
import com.sytetro.studio.core.security.model.GeneralOptions;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlEntry;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;
import com.sytetro.studio.core.security.providers.ad.ActiveDirectorySecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.cas.CASSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.custom.CustomProviderConfig;
import com.sytetro.studio.core.security.providers.custom.CustomSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.database.DatabaseSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.demo.DemoSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.ldap.LdapSecurityProviderConfigHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** generateSpringXml of each provider, as a project folder's caller runs it; every file must be schema-valid. */
class SpringSecurityXmlTest {

    @TempDir
    File project;

    private FolderSecurityConfigContext context;

    private File out;

    /**
     * The context and output file are rebuilt for each test on top of that test's new TempDir
     * folder.
     */
    @BeforeEach
    void setUp() {
        context = new FolderSecurityConfigContext(project);
        out = new File(project, "project-security.xml");
    }

    @Test
    void demoXmlHoldsUsersRolesOptionsAndInterceptUrls() throws Exception {
        options(true, false, false);
        new SecurityRolesHandler().setSecurityRoles(Arrays.asList("admin", "user", "hr"), context);
        urls(new SecurityInterceptUrlEntry("/hr/**", "Authenticated", null));
        DemoSecurityProviderConfigHandler handler = new DemoSecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.demo(), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("authenticationManagerDemo", xml.http().getAttribute("authentication-manager-ref"));
        // The filter bean WMSecAuthFilter must reference the same authentication manager that the
        // http element names.
        assertEquals("authenticationManagerDemo", xml.property("WMSecAuthFilter", "authenticationManager", "ref"));
        Element alice = xml.one(SECURITY, "user", "name", "alice");
        assertEquals("secret", alice.getAttribute("password"));
        // Each role gets the ROLE_ prefix, and the roles are joined by commas with no spaces, so
        // admin and user give "ROLE_admin,ROLE_user".
        assertEquals("ROLE_admin,ROLE_user", alice.getAttribute("authorities"));
        assertEquals("ROLE_user", xml.one(SECURITY, "user", "name", "bob").getAttribute("authorities"));
        assertEquals("ROLE_hr", xml.one(BEANS, "prop", "key", "hr").getTextContent().trim());
        // One prop per saved role: admin, user and hr give three, and the one for hr holds
        // ROLE_hr.
        assertEquals(3, xml.all(BEANS, "prop").size());
        assertEquals(Arrays.asList("/index.html permitAll http", "/hr/** isAuthenticated() http", "/** isAuthenticated() http"),
                xml.interceptUrls());
    }

    @Test
    void databaseXmlHoldsDataSourceAndQueries() throws Exception {
        DatabaseSecurityProviderConfigHandler handler = new DatabaseSecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.database(), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("authenticationManagerDB", xml.http().getAttribute("authentication-manager-ref"));
        // one looks the element up by its user-service-ref, so the line already fails unless
        // exactly one authentication-provider references jdbcDaoImpl.
        assertEquals("jdbcDaoImpl", xml.one(SECURITY, "authentication-provider", "user-service-ref", "jdbcDaoImpl").getAttribute("user-service-ref"));
        assertEquals("hrDataSource", xml.property("jdbcDaoImpl", "dataSource", "ref"));
        assertEquals(Fixtures.USERS_QUERY, xml.property("jdbcDaoImpl", "usersByUsernameQuery", "value"));
        assertEquals(Fixtures.ROLES_QUERY, xml.property("jdbcDaoImpl", "authoritiesByUsernameQuery", "value"));
    }

    @Test
    void ldapXmlWithoutDatabaseRolesUsesDirectoryGroups() throws Exception {
        LdapSecurityProviderConfigHandler handler = new LdapSecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.ldap("LDAP"), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("authenticationManagerLDAP", xml.http().getAttribute("authentication-manager-ref"));
        assertEquals("ldap://dir.test:389/dc=test", xml.one(SECURITY, "ldap-server", "id", "ldapServer").getAttribute("url"));
        Element provider = xml.all(SECURITY, "ldap-authentication-provider").get(0);
        assertEquals("uid={0},ou=staff", provider.getAttribute("user-dn-pattern"));
        assertEquals("ou=teams", provider.getAttribute("group-search-base"));
        assertEquals("(uniqueMember={0})", provider.getAttribute("group-search-filter"));
        // property returns null when no jdbcDaoImpl bean has a dataSource, so this checks that
        // LDAP-only roles bring in no database bean.
        assertEquals(null, xml.property("jdbcDaoImpl", "dataSource", "ref"));
        assertTrue(xml.all(SECURITY, "jdbc-user-service").isEmpty());
    }

    @Test
    void ldapXmlWithDatabaseRolesTakesRolesFromTheRoleQuery() throws Exception {
        LdapSecurityProviderConfigHandler handler = new LdapSecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.ldap("Database"), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("authenticationManagerLDAPwithDB", xml.http().getAttribute("authentication-manager-ref"));
        Element roles = xml.one(SECURITY, "jdbc-user-service", "id", "ldapRoleUserService");
        assertEquals("hrDataSource", roles.getAttribute("data-source-ref"));
        assertEquals(Fixtures.ROLES_QUERY, roles.getAttribute("authorities-by-username-query"));
        // The role query is wrapped as a subquery aliased r with a constant 1 added after its
        // columns, so the result is "select r.*, 1 from (" + the role query + ") r".
        assertEquals("select r.*, 1 from (" + Fixtures.ROLES_QUERY + ") r", roles.getAttribute("users-by-username-query"));
        // Relies on document order: the first beans value element is expected to hold the DN
        // pattern.
        assertEquals("uid={0},ou=staff", xml.all(BEANS, "value").get(0).getTextContent());
    }

    @Test
    void activeDirectoryXmlHoldsUrlAndDomain() throws Exception {
        ActiveDirectorySecurityProviderConfigHandler handler = new ActiveDirectorySecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.ad(), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("authenticationManagerAD", xml.http().getAttribute("authentication-manager-ref"));
        // The constructor arguments are told apart by index: 0 carries the domain and 1 the URL.
        assertEquals("corp.test", xml.one(BEANS, "constructor-arg", "index", "0").getAttribute("value"));
        assertEquals("ldap://ad.test/", xml.one(BEANS, "constructor-arg", "index", "1").getAttribute("value"));
        assertEquals(null, xml.property("jdbcDaoImpl", "dataSource", "ref"));
    }

    @Test
    void casXmlStandsAloneWithItsUrlsFiltersAndLogout() throws Exception {
        // Every option is switched on and a URL is saved, yet the expected intercept URLs further
        // down show none of them in the CAS output.
        options(true, true, true);
        urls(new SecurityInterceptUrlEntry("/hr/**", "Authenticated", null));
        CASSecurityProviderConfigHandler handler = new CASSecurityProviderConfigHandler();
        handler.setProviderConfig(Fixtures.cas("LDAP"), context);

        handler.generateSpringXml(out, context);

        SecurityXml xml = SecurityXml.read(out);
        assertEquals("https://sso.test/cas", xml.one(BEANS, "prop", "key", "cas.url").getTextContent());
        assertEquals("https://app.test/hr", xml.one(BEANS, "prop", "key", "project.url").getTextContent());
        // The "LDAP" user-details choice from the fixture maps to the bean
        // casLdapUserDetailsService.
        assertEquals("casLdapUserDetailsService", xml.one(BEANS, "prop", "key", "userdetails.ref").getTextContent());
        Element http = xml.http();
        assertEquals("casEntryPoint", http.getAttribute("entry-point-ref"));
        assertEquals("authenticationManagerCAS", http.getAttribute("authentication-manager-ref"));
        List<String> filters = new ArrayList<String>();
        for (Element filter : xml.all(SECURITY, "custom-filter")) {
            // before and position are appended with no separator. The expected strings show one
            // name per filter, so one of the two attributes is empty on each.
            filters.add(filter.getAttribute("ref") + " " + filter.getAttribute("before") + filter.getAttribute("position"));
        }
        assertEquals(Arrays.asList("casRequestSingleLogoutFilter LOGOUT_FILTER", "casSingleSignOutFilter CAS_FILTER",
                "casAuthenticationFilter CAS_FILTER"), filters);
        assertEquals(1, xml.all(SECURITY, "logout").size());
        assertEquals("/j_spring_cas_security_logout", xml.all(SECURITY, "logout").get(0).getAttribute("logout-success-url"));
        // no base template: the project's options and intercept URLs are not merged in
        assertEquals(Arrays.asList("/** isAuthenticated()"), xml.interceptUrls());
    }

    @Test
    void casWithoutSavedOptionsKeepsTheTemplatesUserDetails() throws Exception {
        // No CAS settings are saved before generating, unlike the previous test.
        new CASSecurityProviderConfigHandler().generateSpringXml(out, context);

        // Without saved settings, userdetails.ref comes out as jdbcDaoImpl, whereas choosing LDAP
        // gives casLdapUserDetailsService.
        assertEquals("jdbcDaoImpl", SecurityXml.read(out).one(BEANS, "prop", "key", "userdetails.ref").getTextContent());
    }

    @Test
    void customXmlIsTheStoredXml() throws Exception {
        // An Active Directory template kept as a test resource serves as the custom XML, so the
        // copied file must also pass schema validation at the end.
        String stored = IOUtils.read(new File(getClass().getResource("/com/sytetro/studio/core/security/project-security-ad-template.xml").toURI()));
        CustomSecurityProviderConfigHandler handler = new CustomSecurityProviderConfigHandler();
        // no XML saved yet: no file is written
        assertThrows(WMRuntimeException.class, () -> handler.generateSpringXml(out, context));
        // The failed call must leave no file behind, not even an empty one.
        assertFalse(out.exists());
        CustomProviderConfig config = new CustomProviderConfig();
        config.setCustomSpringXml(stored);
        handler.setProviderConfig(config, context);

        handler.generateSpringXml(out, context);

        // The written file must be exactly the stored text; the handler does not rewrite it.
        assertEquals(stored, IOUtils.read(out));
        // The result is unused: read throws when the copied file fails validation.
        SecurityXml.read(out);
    }

    @Test
    void accessFollowsThePermissionAndUserUrlsComeBeforeTheCatchAll() throws Exception {
        urls(new SecurityInterceptUrlEntry("/open/**", "PermitAll", null),
                new SecurityInterceptUrlEntry("/pages/**", "Authenticated", null),
                new SecurityInterceptUrlEntry("/hr/**", "Roles", new String[] {"admin", "hr"}));

        SecurityXml xml = generateDemo();

        assertEquals(Arrays.asList("/index.html permitAll http", "/open/** permitAll http", "/pages/** isAuthenticated() http",
                "/hr/** hasAnyRole('ROLE_admin','ROLE_hr') http", "/** permitAll http"), xml.interceptUrls());
    }

    @Test
    void indexHtmlIsEnforcedOnItsOwn() throws Exception {
        options(false, true, false);

        assertEquals(Arrays.asList("/index.html isAuthenticated() http", "/** permitAll http"), generateDemo().interceptUrls());
    }

    @Test
    void httpsIsRequiredOnlyWhenSecurityIsEnforcedWithSsl() throws Exception {
        urls(new SecurityInterceptUrlEntry("/pages/**", "Authenticated", null));
        // With all three options on, every entry, including the saved one, requires https.
        options(true, true, true);
        assertEquals(Arrays.asList("/index.html isAuthenticated() https", "/pages/** isAuthenticated() https",
                "/** isAuthenticated() https"), generateDemo().interceptUrls());

        options(false, false, true);
        assertEquals(Arrays.asList("/index.html permitAll http", "/pages/** isAuthenticated() http", "/** permitAll http"),
                generateDemo().interceptUrls());
    }

    private SecurityXml generateDemo() throws Exception {
        // A new demo handler with no demo settings saved; callers of this helper check only the
        // intercept URLs.
        new DemoSecurityProviderConfigHandler().generateSpringXml(out, context);
        return SecurityXml.read(out);
    }

    private void options(boolean enforceSecurity, boolean enforceIndexHtml, boolean useSSL) {
        GeneralOptions options = new GeneralOptions();
        options.setEnforceSecurity(enforceSecurity);
        options.setEnforceIndexHtml(enforceIndexHtml);
        options.setUseSSL(useSSL);
        // Writes general-options.json through the handler, replacing any options saved earlier in
        // the same test.
        new GeneralOptionsHandler().setGeneralOptions(options, context);
    }

    private void urls(SecurityInterceptUrlEntry... entries) {
        // Replaces the saved intercept URL list as a whole, keeping the order the entries are
        // given in.
        new SecurityInterceptUrlHandler().setSecurityInterceptUrls(new SecurityInterceptUrlList(Arrays.asList(entries)), context);
    }
}
