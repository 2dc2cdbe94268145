/*
 * Static factories for the provider settings used across the provider tests: demo users, a
 * database provider, LDAP, Active Directory and CAS. Each call builds a new config object, so a
 * test can change one without affecting another. The two query strings are kept as constants so
 * tests can compare the generated XML against exactly the text that was configured.
 */
package com.sytetro.studio.core.security.providers;

import com.sytetro.studio.core.security.providers.ad.ActiveDirectoryProviderConfig;
import com.sytetro.studio.core.security.providers.cas.CASProviderConfig;
import com.sytetro.studio.core.security.providers.database.DatabaseProviderConfig;
import com.sytetro.studio.core.security.providers.demo.DemoProviderConfig;
import com.sytetro.studio.core.security.providers.demo.DemoUser;
import com.sytetro.studio.core.security.providers.ldap.LdapProviderConfig;

import java.util.Arrays;

/** Small provider settings shared by the provider tests. */
final class Fixtures {

    /**
     * One ? parameter for the login; the SQL text is copied unchanged into the generated XML.
     */
    static final String USERS_QUERY = "select login, pwd, active from staff where login = ?";

    /**
     * Shared by the database and LDAP fixtures. In the LDAP case with database roles, the XML test
     * expects this text as the authorities query and wrapped in parentheses as the users query.
     */
    static final String ROLES_QUERY = "select login, role from staff_roles where login = ?";

    private Fixtures() {
    }

    static DemoProviderConfig demo() {
        DemoProviderConfig config = new DemoProviderConfig();
        // alice has two roles and bob has one, so the demo XML test can check both a comma-joined
        // list of authorities and a single authority.
        config.setUsers(Arrays.asList(user("alice", "secret", "admin", "user"), user("bob", "pw", "user")));
        return config;
    }

    static DemoUser user(String id, String password, String... roles) {
        DemoUser user = new DemoUser();
        user.setId(id);
        user.setPassword(password);
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        user.setRoles(Arrays.asList(roles));
        return user;
    }

    static DatabaseProviderConfig database() {
        DatabaseProviderConfig config = new DatabaseProviderConfig();
        // A bean name, not a URL; the XML tests expect it as the dataSource ref and as the
        // data-source-ref.
        config.setDataSource("hrDataSource");
        config.setUsersByUsernameQuery(USERS_QUERY);
        config.setAuthoritiesByUsernameQuery(ROLES_QUERY);
        return config;
    }

    static LdapProviderConfig ldap(String roleProvider) {
        LdapProviderConfig config = new LdapProviderConfig();
        config.setLdapUrl("ldap://dir.test:389/dc=test");
        // The {0} placeholder is kept as literal text; the XML tests expect it unchanged.
        config.setUserDnPattern("uid={0},ou=staff");
        config.setGroupSearchBase("ou=teams");
        config.setGroupSearchFilter("(uniqueMember={0})");
        // The tests pass "LDAP" for roles from directory groups and "Database" for roles from the
        // role query.
        config.setRoleProvider(roleProvider);
        config.setRoleDataSource("hrDataSource");
        config.setRoleQuery(ROLES_QUERY);
        return config;
    }

    static ActiveDirectoryProviderConfig ad() {
        ActiveDirectoryProviderConfig config = new ActiveDirectoryProviderConfig();
        config.setUrl("ldap://ad.test/");
        config.setDomain("corp.test");
        return config;
    }

    static CASProviderConfig cas(String userDetailsProvider) {
        CASProviderConfig config = new CASProviderConfig();
        config.setCasUrl("https://sso.test/cas");
        config.setProjectUrl("https://app.test/hr");
        // The CAS test passes "LDAP" here and expects casLdapUserDetailsService as
        // userdetails.ref.
        config.setUserDetailsProvider(userDetailsProvider);
        return config;
    }
}
