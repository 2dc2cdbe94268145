/*
 * Points four provider handlers at an empty temporary project and checks that each still returns a
 * settings object, with its main field null, when no design file has been saved. A null return
 * from getProviderConfig would throw NullPointerException before the assertion runs. Each line
 * therefore checks both that an object comes back and that it holds no value.
 */
package com.sytetro.studio.core.security.providers;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.sytetro.studio.core.security.FolderSecurityConfigContext;
import com.sytetro.studio.core.security.providers.ad.ActiveDirectorySecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.custom.CustomSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.database.DatabaseSecurityProviderConfigHandler;
import com.sytetro.studio.core.security.providers.ldap.LdapSecurityProviderConfigHandler;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A provider handler without its design file gives default settings (demo and CAS: see SpringSecurityXmlTest). */
class ProviderConfigDefaultsTest {

    @TempDir
    File project;

    @Test
    void eachProviderDefaultsWhenItsOptionsFileIsAbsent() {
        FolderSecurityConfigContext context = new FolderSecurityConfigContext(project);

        assertNull(new DatabaseSecurityProviderConfigHandler().getProviderConfig(context).getDataSource());
        assertNull(new LdapSecurityProviderConfigHandler().getProviderConfig(context).getRoleProvider());
        assertNull(new ActiveDirectorySecurityProviderConfigHandler().getProviderConfig(context).getUrl());
        assertNull(new CustomSecurityProviderConfigHandler().getProviderConfig(context).getCustomSpringXml());
    }
}
