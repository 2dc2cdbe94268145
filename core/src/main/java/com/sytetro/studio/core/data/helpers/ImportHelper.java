/*
 * A standalone entry point that generates sources straight from a database schema. It builds JDBC
 * connection properties, empties the target directory and reads the schema into a configuration
 * for the package "com.comp". It then runs the entity, service, service implementation,
 * repository, controller and Spring XML exporters into one output path. All the tasks share one
 * ConfigurationAwareToolTask, so they all work from the same configuration.
 */
package com.sytetro.studio.core.data.helpers;

import com.sytetro.studio.core.data.hibernate.tasks.ConfigurationAwareToolTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaControllerExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaJPARepositoryExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaServiceExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2JavaServiceImplExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.DB2SpringConfigXmlExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.ExtendedJDBCConfigurationTask;
import com.sytetro.studio.core.data.hibernate.tasks.WMHbm2JavaExporterTask;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.hibernate.tool.ant.Hbm2JavaExporterTask;

public class ImportHelper {

    /**
     * Arguments are ignored; every setting is fixed in the code below.
     */
    public static void main(String args[]) {
        // Standard Hibernate connection and dialect keys, handed as one Properties object to
        // ExtendedJDBCConfigurationTask.
        Properties properties = new Properties();

        properties.put("hibernate.connection.username", "root");
        properties.put("hibernate.connection.password", "<db-password>");
        properties.put("hibernate.connection.driver_class", "com.mysql.jdbc.Driver");
        properties.put("hibernate.connection.url", "jdbc:mysql://localhost:3306/comp");
        properties.put("hibernate.dialect", "org.hibernate.dialect.MySQLDialect");

        String targetPath = "C:\\Temp\\TemporaryWorkSpace\\test\\src\\main\\java\\";

        File file = new File(targetPath);
        // listFiles returns null when the path is missing or is not a directory. The null check
        // below treats that case as nothing to clean.
        File files[] = file.listFiles();

        // clean the folder before creating new files.
        if (files != null) {
            for (final File child : files) {
                try {
                    // Only the directory's children are deleted, not the directory itself.
                    // forceDelete removes subdirectories recursively. A failed delete is printed,
                    // and the loop moves on to the next child.
                    FileUtils.forceDelete(child);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ExtendedJDBCConfigurationTask extendedJDBCConfigurationTask = new ExtendedJDBCConfigurationTask(properties);
        extendedJDBCConfigurationTask.setPackageName("com.comp");

        ConfigurationAwareToolTask configurationAwareToolTask = new ConfigurationAwareToolTask(
                extendedJDBCConfigurationTask.getConfiguration());
        Hbm2JavaExporterTask hbm2JavaExporterTask = new WMHbm2JavaExporterTask(configurationAwareToolTask);
        hbm2JavaExporterTask.setEjb3(true);
        hbm2JavaExporterTask.setJdk5(true);
        hbm2JavaExporterTask.setDestdir(new File(targetPath));
        // Unlike ExportHelper, no lazy-to-eager rewrite runs after the entity exporter. The
        // repository exporter also runs before the controller exporter here.
        hbm2JavaExporterTask.execute();

        DB2JavaServiceExporterTask serviceTask = new DB2JavaServiceExporterTask(configurationAwareToolTask);
        serviceTask.setEjb3(true);
        serviceTask.setJdk5(true);
        serviceTask.setDestdir(new File(targetPath));
        serviceTask.execute();

        DB2JavaServiceImplExporterTask serviceImplTask = new DB2JavaServiceImplExporterTask(
                configurationAwareToolTask);
        serviceImplTask.setEjb3(true);
        serviceImplTask.setJdk5(true);
        serviceImplTask.setDestdir(new File(targetPath));
        serviceImplTask.execute();

        DB2JavaJPARepositoryExporterTask repositoryTask = new DB2JavaJPARepositoryExporterTask(
                configurationAwareToolTask);
        repositoryTask.setEjb3(true);
        repositoryTask.setJdk5(true);
        repositoryTask.setDestdir(new File(targetPath));
        repositoryTask.execute();

        DB2JavaControllerExporterTask controllerTask = new DB2JavaControllerExporterTask(configurationAwareToolTask,
                "comp");
        controllerTask.setEjb3(true);
        controllerTask.setJdk5(true);
        controllerTask.setDestdir(new File(targetPath));
        controllerTask.execute();

        DB2SpringConfigXmlExporterTask configXmlExporterTask = new DB2SpringConfigXmlExporterTask(
                configurationAwareToolTask, "comp");
        configXmlExporterTask.setDestdir(new File(targetPath));
        configXmlExporterTask.execute();

        System.out.println("Exiting...");
    }

}
