package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.utils.DBUtils;

import java.util.Properties;

import org.apache.tools.ant.Project;
import org.hibernate.tool.ant.JDBCConfigurationTask;

/**
 * JDBC (reverse engineering) configuration read from the given hibernate properties.
 */
public class ExtendedJDBCConfigurationTask extends JDBCConfigurationTask {

    private final Properties properties;

    public ExtendedJDBCConfigurationTask(Properties properties) {
        // A copy, so the catalog below reaches only the reverse engineering, not the caller's export.
        this.properties = (Properties) properties.clone();
        setProject(new Project());
        // Link tables stay entities of their own, as HbmWriter writes no many-to-many set back.
        setDetectManyToMany(false);
        // MySQL shows each database as a catalog: only the one the url names is read.
        String url = properties.getProperty("hibernate.connection.url");
        if (DBUtils.getDBTypeByUrl(url) == DBType.MYSQL) {
            this.properties.setProperty("hibernate.default_catalog", DBUtils.getDatabaseNameFromUrl(url));
        }
    }

    @Override
    protected Properties getProperties() {
        return properties;
    }
}
