/*
 * Runs one SQL script resource against a database described by hibernate.connection.* properties.
 * Callers set the connection properties and the script file, then call execute. It validates them,
 * builds a driver-manager data source from the same properties and lets Spring's
 * ResourceDatabasePopulator run the script.
 */
package com.sytetro.studio.core.data.builder;

import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.common.DatabaseConnectionException;
import com.sytetro.common.DatabaseScriptExecutionException;
import com.sytetro.common.util.ObjectUtils;

import java.util.Properties;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class DatabaseScriptExecutorTask {
    private static final Logger LOG =
            LoggerFactory.getLogger(DatabaseScriptExecutorTask.class);

    private Properties connectionProperties;
    private Resource scriptFile;

    public Resource getScriptFile() {
        return scriptFile;
    }

    public void setScriptFile(Resource scriptFile) {
        this.scriptFile = scriptFile;
    }

    public Properties getConnectionProperties() {
        return connectionProperties;
    }

    public void setConnectionProperties(Properties connectionProperties) {
        this.connectionProperties = connectionProperties;
    }

    /**
     * Returns true on success and never returns false, since every failure ends in an exception: a
     * script failure is logged and rethrown wrapped in DatabaseScriptExecutionException.
     */
    public boolean execute() {
        LOG.info("Executing script file in database");
        // Validation runs outside the try, so its configuration exceptions reach the caller
        // unwrapped rather than as script execution errors.
        validateConnectionProperties();
        try {
            ResourceDatabasePopulator populator = new ResourceDatabasePopulator();
            DataSource dataSource = prepareDataSource();
            populator.setScripts(new Resource[]{scriptFile});
            // DatabasePopulatorUtils.execute takes a connection from the data source, runs the
            // script's statements on it and releases the connection afterwards.
            DatabasePopulatorUtils.execute(populator, dataSource);
            LOG.info("Script file execution is successful");
        } catch (Exception e) {
            LOG.error("Failed to execute script", e);
            throw new DatabaseScriptExecutionException("Failed to execute script ", e);
        }
        return true;
    }

    private DataSource prepareDataSource() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        // Reads the same four property keys that validateConnectionProperties checks, so a key
        // renamed in one place must be renamed in the other.
        dataSource.setUsername(connectionProperties.getProperty("hibernate.connection.username"));
        dataSource.setPassword(connectionProperties.getProperty("hibernate.connection.password"));
        dataSource.setDriverClassName(connectionProperties.getProperty("hibernate.connection.driver_class"));
        dataSource.setUrl(connectionProperties.getProperty("hibernate.connection.url"));
        return dataSource;
    }

    /**
     * Checks run in a fixed order and the first failure wins. A null properties object raises
     * DatabaseConnectionException, and every other gap, including a null script file, raises
     * DataModelConfigurationException.
     */
    private void validateConnectionProperties() {
        if (connectionProperties == null) {
            throw new DatabaseConnectionException("Connection properties can not be null or empty");
        }
        if (ObjectUtils.isNullOrEmpty(connectionProperties.getProperty("hibernate.connection.username"))) {
            throw new DataModelConfigurationException("username can not be null or empty");
        }
        // Only null is refused here, so an empty password passes, unlike the username, driver and
        // URL, which must also be non-empty.
        if (connectionProperties.getProperty("hibernate.connection.password") == null) {
            throw new DataModelConfigurationException("password can not be null or empty");
        }
        if (ObjectUtils.isNullOrEmpty(connectionProperties.getProperty("hibernate.connection.driver_class"))) {
            throw new DataModelConfigurationException("Driver class can not be null or empty");
        }
        if (ObjectUtils.isNullOrEmpty(connectionProperties.getProperty("hibernate.connection.url"))) {
            throw new DataModelConfigurationException("Connection url can not be null or empty");
        }
        if (scriptFile == null) {
            throw new DataModelConfigurationException("Script file can not be null");
        }
    }
}
