/*
 * Collects database connection and code-generation settings through setters, fills any empty ones
 * with defaults derived from the database type that the connection URL maps to, validates them,
 * and builds an ExtendedJDBCConfigurationTask from the resulting Hibernate properties. Subclasses
 * drive a run through execute(): they call init() first, may then generate a temporary
 * reverse-engineering XML file and register it with the configuration task, and call dispose() at
 * the end so temporary files are removed. The settings, the table-filter list, the reveng and
 * temporary file lists and the Ant Project are state shared and mutated along that path.
 */
package com.sytetro.studio.core.data.hibernate.importers;

import com.sytetro.common.ConfigurationException;
import com.sytetro.common.util.ObjectUtils;
import com.sytetro.studio.core.data.builder.DataModelBuilder;
import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.hibernate.reveng.Reveng;
import com.sytetro.studio.core.data.hibernate.tasks.ExtendedJDBCConfigurationTask;
import com.sytetro.studio.core.data.utils.DBConnectionUtils;
import com.sytetro.studio.core.data.utils.DBUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.types.Path;

/**
 * Main entry point for creating the data model.
 */
public abstract class AbstractDataModelSetup {

    protected String username = null;

    protected String password = null;

    protected String url = null;

    protected String driver_class = null;

    protected String dialect = null;

    /**
     * Raw table filter string; setTableFilterSplit() splits it on CoreConstants.TABLE_FILTER_SEP
     * into tableFilters.
     */
    protected String tableFilter = null;

    protected String schemaFilter = null;

    protected String revengNamingStrategyClassName = null;

    protected boolean overwrite = false;

    protected String serviceId = null;

    protected File srcDir = null;

    protected String fullyQualifiedPackageName = null;

    /**
     * Resolved lazily from url by getDbType() when null or empty; private, so subclasses read it
     * through that getter.
     */
    private String dbType = null;

    /**
     * Null until init() builds it from the settings after defaults have been applied and
     * validation has passed.
     */
    protected Properties connectionProperties = null;

    /**
     * Not final because setTableFilters() may swap in the list taken from a Reveng instance.
     */
    protected List<String> tableFilters = new ArrayList<String>();

    /**
     * Reverse-engineering XML files that registerRevEngFiles() hands to the configuration task as
     * one Ant path.
     */
    protected final List<File> revengFiles = new ArrayList<File>();

    /**
     * Files deleted by dispose(); each is also marked deleteOnExit when registered.
     */
    protected final List<File> tmpFiles = new ArrayList<File>();

    /**
     * Ant project that owns the Path objects built in registerRevEngFiles().
     */
    protected final Project project;

    // Extended JDBC Config task that contains the hibernate configuration.
    protected ExtendedJDBCConfigurationTask extendedJDBCConfigurationTask = null;

    protected AbstractDataModelSetup() {
        // Created once per instance, so every registered Path belongs to the same project.
        project = new Project();
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(final String serviceId) {
        this.serviceId = serviceId;
    }

    public File getSrcDir() {
        return srcDir;
    }

    public void setSrcDir(final File srcDir) {
        this.srcDir = srcDir;
    }

    public String getFullyQualifiedPackageName() {
        return fullyQualifiedPackageName;
    }

    public void setFullyQualifiedPackageName(final String fullyQualifiedPackageName) {
        this.fullyQualifiedPackageName = fullyQualifiedPackageName;

    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;

    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getDriver_class() {
        return driver_class;
    }

    public void setDriver_class(final String driver_class) {
        this.driver_class = driver_class;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(final String dialect) {
        this.dialect = dialect;
    }

    public String getTableFilter() {
        return tableFilter;
    }

    public void setTableFilter(final String tableFilter) {
        this.tableFilter = tableFilter;
    }

    public String getSchemaFilter() {
        return schemaFilter;
    }

    public void setSchemaFilter(final String schemaFilter) {
        this.schemaFilter = schemaFilter;
    }

    public String getRevengNamingStrategyClassName() {
        return revengNamingStrategyClassName;
    }

    public void setRevengNamingStrategyClassName(final String revengNamingStrategyClassName) {
        this.revengNamingStrategyClassName = revengNamingStrategyClassName;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    public void setOverwrite(final boolean overwrite) {
        this.overwrite = overwrite;
    }


    public String getDbType() {
        // The type is computed from url on the first call and cached, so url must be set before
        // the first call; later changes to url do not change the cached value.
        if (ObjectUtils.isNullOrEmpty(dbType)) {
            dbType = DBUtils.getDBTypeByUrl(url).getType();
        }
        return dbType;
    }

    protected void init() {
        // Defaults must be filled before validation, because validation rejects an empty driver
        // class or dialect that checkWithDefaults() would otherwise supply. The properties are
        // then built only from the completed values.
        checkWithDefaults();
        validateProperties();
        connectionProperties = DBConnectionUtils.toHibernateProperties(username, password, url, driver_class, dialect,
            schemaFilter, tableFilter,
            revengNamingStrategyClassName, String.valueOf(overwrite));
        // Appends to tableFilters rather than replacing it, so calling init() twice on one
        // instance adds the split filters a second time.
        setTableFilterSplit();
        extendedJDBCConfigurationTask = new ExtendedJDBCConfigurationTask(connectionProperties);
        extendedJDBCConfigurationTask.setPackageName(fullyQualifiedPackageName);
        extendedJDBCConfigurationTask.setReverseStrategy(revengNamingStrategyClassName);
    }

    /**
     * Checks with defaults.
     */
    protected void checkWithDefaults() {
        // Each default applies only when the setting is null or empty, so explicit values always
        // win; the driver class and dialect come from the DBType that the url maps to.
        DBType dbType = DBType.getDBTypeByType(getDbType());
        if (ObjectUtils.isNullOrEmpty(driver_class)) {
            driver_class = dbType.getDriverClass();
        }
        if (ObjectUtils.isNullOrEmpty(dialect)) {
            dialect = dbType.getDialect();
        }
        if (ObjectUtils.isNullOrEmpty(fullyQualifiedPackageName)) {
            fullyQualifiedPackageName = DBUtils.getDefaultPackage(serviceId);
        }
        if (ObjectUtils.isNullOrEmpty(schemaFilter)) {
            schemaFilter = CoreConstants.DEFAULT_FILTER;
        }
        if (ObjectUtils.isNullOrEmpty(tableFilter)) {
            tableFilter = CoreConstants.DEFAULT_FILTER;
        }
    }

    protected abstract DataModelBuilder execute();

    /**
     * Subclass cleanup hook, run by dispose() before the temporary files are deleted.
     */
    protected abstract void customDispose();

    /**
     * Called first inside validateProperties(), after defaults are filled, so subclass checks see
     * the completed settings.
     */
    protected abstract void validateCustomProperties();
    /**
     * Dispose.
     */
    protected void dispose() {
        // The finally block deletes temporary files even when customDispose() throws, and each
        // deletion failure is swallowed so one failure does not stop the rest.
        try {
            customDispose();
        } finally {
            for (File f : tmpFiles) {
                try {
                    f.delete();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Generate the reveng engineering file.
     */
    protected void generateRevengEngFile() {
        // Relies on init() having filled the package default; isEmpty() is called on the field
        // directly, so the field must be non-null here.
        if (fullyQualifiedPackageName.isEmpty()) {
            throw new ConfigurationException("Please specify a package " + "name in your reveng file");
        }
        File generatedRevEngFile = null;
        try {
            generatedRevEngFile = File.createTempFile("reveng", ".xml");
        } catch (IOException ex) {
            throw new ConfigurationException(ex);
        }
        // Registered right after creation, so dispose() removes the file even if writing it fails
        // below.
        registerTmpFileForCleanup(generatedRevEngFile);

        Reveng reveng = new Reveng();
        reveng.setPackageName(fullyQualifiedPackageName);
        reveng.setSchemaFilter(schemaFilter);
        // String.split always returns at least one element, so after setTableFilterSplit() with a
        // non-null tableFilter the list is non-empty; only otherwise does the Reveng's own filter
        // list replace it.
        if (tableFilters.isEmpty()) {
            setTableFilters(reveng.getTableFilters());
        } else {
            reveng.setTableFilters(tableFilters);
        }

        // The XML for the current dialect is rendered into a string first and then written to the
        // file in one call; try-with-resources closes the FileWriter, and any IOException becomes
        // a ConfigurationException.
        StringWriter sw = new StringWriter();
        try {
            PrintWriter pw = new PrintWriter(sw);
            reveng.write(pw,dialect);
            pw.close();
            try (FileWriter fw = new FileWriter(generatedRevEngFile)) {
                fw.write(sw.toString());
            }
        } catch (IOException ex) {
            throw new ConfigurationException(ex);
        }
        // Only queued here; registerRevEngFiles() must run afterwards for the configuration task
        // to see the file.
        addRevengFile(generatedRevEngFile);
    }

    protected void registerTmpFileForCleanup(File f) {
        // Fallback deletion at JVM exit in case dispose() never runs.
        f.deleteOnExit();
        tmpFiles.add(f);
    }

    protected void addRevengFile(final File f) {
        revengFiles.add(f);
    }

    protected void registerRevEngFiles() {
        // With no reveng files queued, the configuration task's reveng file is left unset.
        if (!revengFiles.isEmpty()) {
            Path revengPaths = new Path(project);
            for (File f : revengFiles) {
                Path p = new Path(project, f.getAbsolutePath());
                revengPaths.add(p);
            }
            extendedJDBCConfigurationTask.setRevEngFile(revengPaths);
        }
    }

    protected void setTableFilters(final List<String> tableFilters) {
        this.tableFilters = tableFilters;
    }

    protected void addTableFilter(final String tableFilter) {
        // Adds to whichever list is current, including a list taken from a Reveng through
        // setTableFilters().
        tableFilters.add(tableFilter);
    }

    /**
     * This method will parse the comma separated tableFilter string to list of strings.
     */
    protected void setTableFilterSplit() {
        // Each piece is trimmed; for a separator of "," the value " A , B" yields "A" and "B". An
        // empty string gives one empty filter, and split drops trailing empty pieces.
        if (tableFilter != null) {
            for (String s : tableFilter.split(CoreConstants.TABLE_FILTER_SEP)) {
                addTableFilter(s.trim());
            }
        }
    }

    private void validateProperties() {
        validateCustomProperties();
        if (ObjectUtils.isNullOrEmpty(username)) {
            throw new ConfigurationException("username can not be null or empty");
        }

        // Only null is rejected, so an empty password passes; the other settings must be
        // non-empty.
        if (password == null) {
            throw new ConfigurationException("password can not be null or empty");
        }

        if (ObjectUtils.isNullOrEmpty(driver_class)) {
            throw new ConfigurationException("Driver class can not be null or empty");
        }

        if (ObjectUtils.isNullOrEmpty(url)) {
            throw new ConfigurationException("Connection url can not be null or empty");
        }

        if (ObjectUtils.isNullOrEmpty(dialect)) {
            throw new ConfigurationException("Hibernate dialect can not be null or empty");
        }
    }
}
