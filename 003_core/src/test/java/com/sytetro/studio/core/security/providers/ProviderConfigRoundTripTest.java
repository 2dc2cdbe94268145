package com.sytetro.studio.core.security.providers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.studio.core.security.FolderSecurityConfigContext;
import com.sytetro.studio.core.security.providers.ad.ActiveDirectoryProviderConfig;
import com.sytetro.studio.core.security.providers.ad.ActiveDirectorySecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.cas.CASProviderConfig;
import com.sytetro.studio.core.security.providers.cas.CASSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.custom.CustomProviderConfig;
import com.sytetro.studio.core.security.providers.custom.CustomSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.database.DatabaseProviderConfig;
import com.sytetro.studio.core.security.providers.database.DatabaseSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.demo.DemoProviderConfig;
import com.sytetro.studio.core.security.providers.demo.DemoSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.ldap.LdapProviderConfig;
import com.sytetro.studio.core.security.providers.ldap.LdapSecurityProviderConfigHandler;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each provider handler stores its settings in its own design file and reads them back. */
class ProviderConfigRoundTripTest {

    @TempDir
    File project;

    @Test
    void eachProviderRoundTripsItsSettingsAndDefaultsWhenAbsent() {
        FolderSecurityConfigContext context = new FolderSecurityConfigContext(project);

        DemoSecurityProviderConfigHandler demo = new DemoSecurityProviderConfigHandler();
        assertTrue(demo.getProviderConfig(context).getUsers().isEmpty());
        demo.setProviderConfig(Fixtures.demo(), context);
        DemoProviderConfig demoRead = demo.getProviderConfig(context);
        assertEquals("alice", demoRead.getUsers().get(0).getId());
        assertEquals("secret", demoRead.getUsers().get(0).getPassword());
        assertEquals(Arrays.asList("admin", "user"), demoRead.getUsers().get(0).getRoles());
        assertEquals("bob", demoRead.getUsers().get(1).getId());

        DatabaseSecurityProviderConfigHandler database = new DatabaseSecurityProviderConfigHandler();
        assertNull(database.getProviderConfig(context).getDataSource());
        database.setProviderConfig(Fixtures.database(), context);
        DatabaseProviderConfig databaseRead = database.getProviderConfig(context);
        assertEquals("hrDataSource", databaseRead.getDataSource());
        assertEquals(Fixtures.USERS_QUERY, databaseRead.getUsersByUsernameQuery());
        assertEquals(Fixtures.ROLES_QUERY, databaseRead.getAuthoritiesByUsernameQuery());

        LdapSecurityProviderConfigHandler ldap = new LdapSecurityProviderConfigHandler();
        assertNull(ldap.getProviderConfig(context).getRoleProvider());
        ldap.setProviderConfig(Fixtures.ldap("Database"), context);
        LdapProviderConfig ldapRead = ldap.getProviderConfig(context);
        assertEquals("ldap://dir.test:389/dc=test", ldapRead.getLdapUrl());
        assertEquals("uid={0},ou=staff", ldapRead.getUserDnPattern());
        assertEquals("ou=teams", ldapRead.getGroupSearchBase());
        assertEquals("(uniqueMember={0})", ldapRead.getGroupSearchFilter());
        assertEquals("Database", ldapRead.getRoleProvider());
        assertEquals("hrDataSource", ldapRead.getRoleDataSource());
        assertEquals(Fixtures.ROLES_QUERY, ldapRead.getRoleQuery());

        ActiveDirectorySecurityProviderConfigHandler ad = new ActiveDirectorySecurityProviderConfigHandler();
        assertNull(ad.getProviderConfig(context).getUrl());
        ad.setProviderConfig(Fixtures.ad(), context);
        ActiveDirectoryProviderConfig adRead = ad.getProviderConfig(context);
        assertEquals("ldap://ad.test/", adRead.getUrl());
        assertEquals("corp.test", adRead.getDomain());

        CASSecurityProviderConfigHandler cas = new CASSecurityProviderConfigHandler();
        assertNull(cas.getProviderConfig(context).getUserDetailsProvider());
        cas.setProviderConfig(Fixtures.cas("LDAP"), context);
        CASProviderConfig casRead = cas.getProviderConfig(context);
        assertEquals("https://sso.test/cas", casRead.getCasUrl());
        assertEquals("https://app.test/hr", casRead.getProjectUrl());
        assertEquals("LDAP", casRead.getUserDetailsProvider());

        CustomSecurityProviderConfigHandler custom = new CustomSecurityProviderConfigHandler();
        assertNull(custom.getProviderConfig(context).getCustomSpringXml());
        CustomProviderConfig customConfig = new CustomProviderConfig();
        customConfig.setCustomSpringXml("<beans/>");
        custom.setProviderConfig(customConfig, context);
        assertEquals("<beans/>", custom.getProviderConfig(context).getCustomSpringXml());

        for (String file : new String[] {"demo-options.json", "database-options.json", "ldap-options.json",
                "ad-options.json", "cas-options.json", "custom-auth-options.json"}) {
            assertTrue(new File(context.getServiceDesignDirectory(), file).isFile(), file);
        }
    }
}
