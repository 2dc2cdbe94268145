/*
 * Hibernate tool task that returns the Configuration given to its constructor and does not build
 * one of its own, so its exporters work on that configuration.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import org.apache.tools.ant.Project;
import org.hibernate.cfg.Configuration;
import org.hibernate.tool.ant.HibernateToolTask;

/**
 * Tool task that hands its exporter tasks a configuration built elsewhere.
 */
public class ConfigurationAwareToolTask extends HibernateToolTask {

    private final Configuration configuration;

    public ConfigurationAwareToolTask(Configuration configuration) {
        this.configuration = configuration;
        // Ant tasks need a project, so a new empty one is set here.
        setProject(new Project());
    }

    @Override
    public Configuration getConfiguration() {
        return configuration;
    }
}
