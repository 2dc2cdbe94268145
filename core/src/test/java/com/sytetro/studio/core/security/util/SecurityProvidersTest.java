/*
 * Checks that each security provider type resolves, through
 * SecurityProviders.getProviderByDataSource, to the bean name of a SecurityProviderConfigHandler
 * found by scanning the security package, and that an unrecognised type is rejected.
 */
package com.sytetro.studio.core.security.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetro.common.WMRuntimeException;
import com.sytetro.studio.core.security.providers.SecurityProviderConfigHandler;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class SecurityProvidersTest {

    @Test
    void eachProviderTypeNamesAHandlerBeanOfTheScannedContext() {
        // The context scans the whole security package, so the handler beans must be picked up by
        // component scanning there; try-with-resources closes the context after the loop.
        try (AnnotationConfigApplicationContext spring = new AnnotationConfigApplicationContext("com.sytetro.studio.core.security")) {
            // Each pair is a provider type and the prefix of the handler's simple class name; for
            // example, AD must give ActiveDirectorySecurityProviderConfigHandler.
            String[][] expected = {{"DEMO", "Demo"}, {"DATABASE", "Database"}, {"LDAP", "Ldap"}, {"AD", "ActiveDirectory"},
                {"CAS", "CAS"}, {"CUSTOM", "Custom"}};
            for (String[] typeAndHandler : expected) {
                Object handler = spring.getBean(SecurityProviders.getProviderByDataSource(typeAndHandler[0]).getBeanName());
                assertTrue(handler instanceof SecurityProviderConfigHandler);
                assertEquals(typeAndHandler[1] + "SecurityProviderConfigHandler", handler.getClass().getSimpleName());
            }
        }
    }

    @Test
    void anUnknownTypeFails() {
        // Lower case ldap fails while LDAP above succeeds, so the type lookup is case sensitive.
        assertThrows(WMRuntimeException.class, () -> SecurityProviders.getProviderByDataSource("ldap"));
    }
}
