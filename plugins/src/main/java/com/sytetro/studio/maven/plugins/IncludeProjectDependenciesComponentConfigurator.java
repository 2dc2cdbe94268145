/*
 * Configures a Maven mojo after first adding the project's runtime classpath entries to the given
 * class realm. configureComponent evaluates the runtime classpath expression, adds each entry as a
 * URL, registers a ClassRealmConverter for that realm, and only then lets
 * ObjectWithFieldsConverter fill the mojo's fields from the configuration.
 */
package com.sytetro.studio.maven.plugins;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import org.codehaus.plexus.classworlds.realm.ClassRealm;
import org.codehaus.plexus.component.configurator.AbstractComponentConfigurator;
import org.codehaus.plexus.component.configurator.ComponentConfigurationException;
import org.codehaus.plexus.component.configurator.ConfigurationListener;
import org.codehaus.plexus.component.configurator.converters.composite.ObjectWithFieldsConverter;
import org.codehaus.plexus.component.configurator.converters.special.ClassRealmConverter;
import org.codehaus.plexus.component.configurator.expression.ExpressionEvaluationException;
import org.codehaus.plexus.component.configurator.expression.ExpressionEvaluator;
import org.codehaus.plexus.configuration.PlexusConfiguration;

/**
 * The "include-project-dependencies" configurator: puts the project's runtime classpath (its
 * compiled classes and dependencies) into the plugin realm, so that the mojo can load project
 * classes through the context class loader, then configures the mojo as usual.
 */
public class IncludeProjectDependenciesComponentConfigurator extends AbstractComponentConfigurator {

    @Override
    public void configureComponent(Object component, PlexusConfiguration configuration,
                                   ExpressionEvaluator expressionEvaluator, ClassRealm containerRealm,
                                   ConfigurationListener listener) throws ComponentConfigurationException {
        // This runs before any field is converted; if the expression or a URL fails, the exception
        // stops configuration with no field set.
        addProjectClasspath(expressionEvaluator, containerRealm);
        // converterLookup is inherited from AbstractComponentConfigurator; the registered
        // converter answers ClassRealm-typed fields with this realm.
        converterLookup.registerConverter(new ClassRealmConverter(containerRealm));
        new ObjectWithFieldsConverter().processConfiguration(converterLookup, component, containerRealm,
                configuration, expressionEvaluator, listener);
    }

    private void addProjectClasspath(ExpressionEvaluator expressionEvaluator, ClassRealm realm)
            throws ComponentConfigurationException {
        try {
            // The cast is unchecked: the evaluator is relied on to return a list of path strings.
            @SuppressWarnings("unchecked")
            List<String> elements = (List<String>) expressionEvaluator.evaluate("${project.runtimeClasspathElements}");
            for (String element : elements) {
                // File.toURI ends the URL with a slash when the path is an existing directory,
                // which makes the realm read it as a folder of classes rather than as a jar.
                realm.addURL(new File(element).toURI().toURL());
            }
        } catch (ExpressionEvaluationException | MalformedURLException e) {
            // Both failure kinds are wrapped in the one checked exception that configureComponent
            // may throw.
            throw new ComponentConfigurationException("Cannot add the project classpath to the plugin realm", e);
        }
    }
}
