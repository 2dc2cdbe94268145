package com.sytetro.studio.core.data.hibernate.tasks;

import java.util.Properties;

import org.apache.tools.ant.Project;
import org.hibernate.tool.ant.JDBCConfigurationTask;

/**
 * JDBC (reverse engineering) configuration read from the given hibernate properties.
 */
public class ExtendedJDBCConfigurationTask extends JDBCConfigurationTask {

    private final Properties properties;

    public ExtendedJDBCConfigurationTask(Properties properties) {
        this.properties = properties;
        setProject(new Project());
        // Link tables would become Sets of many-to-many elements, which DataModelExporter can't read.
        setDetectManyToMany(false);
    }

    @Override
    protected Properties getProperties() {
        return properties;
    }
}
