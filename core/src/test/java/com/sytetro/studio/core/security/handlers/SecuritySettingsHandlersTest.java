/*
 * Runs the three settings handlers against a new temporary project folder for each test. Each test
 * reads defaults first, then writes values and reads them back. General options start with every
 * flag off; after a write, general-options.json exists under designtime and only the flags that
 * were set read as true. Roles are admin and user until a list is saved, and after that the saved
 * list is returned, even when it is empty. Intercept URLs start empty. Saving them writes
 * intercept-urls.json with the permission stored as Role, and reading back gives Permission values
 * and the role array.
 */
package com.sytetro.studio.core.security.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.security.FolderSecurityConfigContext;
import com.sytetro.studio.core.security.model.GeneralOptions;
import com.sytetro.studio.core.security.model.Permission;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlEntry;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SecuritySettingsHandlersTest {

    /**
     * JUnit creates this folder for each test method and removes it afterwards, so files saved by
     * one test are never read by another.
     */
    @TempDir
    File project;

    @Test
    void generalOptionsDefaultToOffThenRoundTrip() {
        FolderSecurityConfigContext context = new FolderSecurityConfigContext(project);
        GeneralOptionsHandler handler = new GeneralOptionsHandler();
        GeneralOptions defaults = handler.getGeneralOptions(context);
        // One assertFalse over the OR of the three flags, so any default that is true fails the
        // test.
        assertFalse(defaults.isEnforceSecurity() || defaults.isEnforceIndexHtml() || defaults.isUseSSL());

        GeneralOptions options = new GeneralOptions();
        options.setEnforceSecurity(true);
        options.setUseSSL(true);
        handler.setGeneralOptions(options, context);

        // The design directory resolves to the temporary folder's designtime subfolder through the
        // context.
        assertTrue(new File(context.getServiceDesignDirectory(), "general-options.json").isFile());
        GeneralOptions read = handler.getGeneralOptions(context);
        assertTrue(read.isEnforceSecurity());
        assertFalse(read.isEnforceIndexHtml());
        assertTrue(read.isUseSSL());
    }

    @Test
    void rolesAreAdminAndUserUntilSavedThenTheSavedListEvenEmpty() {
        FolderSecurityConfigContext context = new FolderSecurityConfigContext(project);
        SecurityRolesHandler handler = new SecurityRolesHandler();
        assertEquals(Arrays.asList("admin", "user"), handler.getSecurityRoles(context));

        handler.setSecurityRoles(Arrays.asList("manager", "clerk", "auditor"), context);
        assertEquals(Arrays.asList("manager", "clerk", "auditor"), handler.getSecurityRoles(context));

        // Saving an empty list must not fall back to the admin and user defaults.
        handler.setSecurityRoles(Collections.<String>emptyList(), context);
        assertEquals(Collections.emptyList(), handler.getSecurityRoles(context));
    }

    @Test
    void interceptUrlsAreEmptyUntilSavedThenRoundTripWithPermissionNames() throws Exception {
        FolderSecurityConfigContext context = new FolderSecurityConfigContext(project);
        SecurityInterceptUrlHandler handler = new SecurityInterceptUrlHandler();
        assertTrue(handler.getSecurityInterceptUrls(context).isEmpty());

        SecurityInterceptUrlList entries = new SecurityInterceptUrlList();
        // The entry is given the permission name "Roles", yet the test expects Permission.Role
        // when it is read back, and "Role" in the stored JSON.
        entries.add(new SecurityInterceptUrlEntry("/services/hr/**", "Roles", new String[] {"admin", "hr"}));
        // Authenticated needs no roles, so the role array is null here.
        entries.add(new SecurityInterceptUrlEntry("/pages/**", "Authenticated", null));
        handler.setSecurityInterceptUrls(entries, context);

        String json = IOUtils.read(new File(context.getServiceDesignDirectory(), "intercept-urls.json"));
        // Checks the raw JSON text and passes that text as the failure message, so a mismatch
        // shows what was written.
        assertTrue(json.contains("\"Role\"") && json.contains("\"Authenticated\""), json);

        List<SecurityInterceptUrlEntry> read = handler.getSecurityInterceptUrls(context);
        assertEquals(2, read.size());
        assertEquals("/services/hr/**", read.get(0).getUrlPattern());
        assertEquals(Permission.Role, read.get(0).getPermission());
        assertArrayEquals(new String[] {"admin", "hr"}, read.get(0).getRoles());
        assertEquals(Permission.Authenticated, read.get(1).getPermission());
    }
}
