/*
 * Drives configureComponent with a fresh realm, an evaluator that answers only the runtime
 * classpath expression, and a configuration with one child. It then checks both effects: a marker
 * file in the temporary classes folder becomes visible through the realm, and the private field
 * gets its value.
 */
package com.sytetro.studio.maven.plugins;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.codehaus.plexus.classworlds.ClassWorld;
import org.codehaus.plexus.classworlds.realm.ClassRealm;
import org.codehaus.plexus.component.configurator.expression.ExpressionEvaluator;
import org.codehaus.plexus.configuration.xml.XmlPlexusConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The configurator of generate-javaservice-controllers: the project's classes become visible in
 * the plugin realm (the generator loads the service class from there), and the mojo is configured.
 */
class IncludeProjectDependenciesComponentConfiguratorTest {

    /**
     * Target for ObjectWithFieldsConverter, which sets the private field by name from the
     * serviceId child of the configuration.
     */
    static class Mojo {
        private String serviceId;
    }

    @Test
    void addsTheProjectRuntimeClasspathToThePluginRealmAndConfiguresTheMojo(@TempDir Path classes) throws Exception {
        Files.writeString(classes.resolve("service.marker"), "x");
        // The realm has a null base class loader and no URLs, so it cannot see the marker yet, as
        // the next assertion proves.
        ClassRealm realm = new ClassWorld().newRealm("plugin", null);
        assertNull(realm.getResource("service.marker"));

        ExpressionEvaluator evaluator = new ExpressionEvaluator() {
            @Override
            public Object evaluate(String expression) {
                // Any other expression is returned unchanged, so the literal hello given for
                // serviceId reaches the field as is.
                return "${project.runtimeClasspathElements}".equals(expression) ? List.of(classes.toString()) : expression;
            }

            @Override
            public File alignToBaseDirectory(File file) {
                return file;
            }
        };
        XmlPlexusConfiguration configuration = new XmlPlexusConfiguration("configuration");
        configuration.addChild("serviceId", "hello");
        Mojo mojo = new Mojo();

        new IncludeProjectDependenciesComponentConfigurator().configureComponent(mojo, configuration, evaluator, realm, null);

        // Found only because the configurator added the classes folder's URL to the realm.
        assertNotNull(realm.getResource("service.marker"));
        assertEquals("hello", mojo.serviceId);
    }
}
