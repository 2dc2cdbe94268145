/*
 * Creates database tables from a DataModel. execute() first runs init(), which on Postgres creates
 * the database and the model's schema, fills in the schema name for MySQL, Postgres and HSQL
 * models, and runs the inherited setup. It then writes the hbm mapping through
 * DataModel2HbmExporterTask into the source directory of the model's package. That file is passed,
 * with the connection properties, to ExportDatabaseHelper. Any failure is logged and rethrown as
 * ExportDatabaseException, and dispose() runs in every case.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.common.ExportDatabaseException;
import com.sytetro.common.util.ObjectUtils;
import com.sytetro.studio.core.data.builder.DataModelBuilder;
import com.sytetro.studio.core.data.constants.CoreConstants;
import com.sytetro.studio.core.data.constants.DBType;
import com.sytetro.studio.core.data.helpers.ExportDatabaseHelper;
import com.sytetro.studio.core.data.hibernate.importers.AbstractDataModelSetup;
import com.sytetro.studio.core.data.hibernate.tasks.ConfigurationAwareToolTask;
import com.sytetro.studio.core.data.hibernate.tasks.DataModel2HbmExporterTask;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.utils.DBUtils;

import java.io.File;
import java.util.Locale;

import org.hibernate.cfg.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exports a data model to a database: writes the hbm mapping for the model and creates the tables from it.
 */
public class ExportDB extends AbstractDataModelSetup {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExportDB.class);

    public ExportDB() {
    }
    private DataModel dataModel= null;

    
    public DataModel getDataModel() {
		return dataModel;
	}
	public void setDataModel(DataModel dataModel) {
		this.dataModel = dataModel;
	}
	@Override
    public DataModelBuilder execute() {

        try {
            init();

            Configuration configuration = extendedJDBCConfigurationTask.getConfiguration();
            ConfigurationAwareToolTask configurationAwareToolTask = new ConfigurationAwareToolTask(configuration);
            File servicePackageFile = getServicePackageDir();

            // configure the hbm exporter task
            DataModel2HbmExporterTask dataModel2HbmExporterTask = new DataModel2HbmExporterTask(
                    configurationAwareToolTask);
            dataModel2HbmExporterTask.setDestdir(servicePackageFile);
            dataModel2HbmExporterTask.setServiceId(dataModel.getName());
            dataModel2HbmExporterTask.setDataModel(dataModel);

            dataModel2HbmExporterTask.execute();
            // The helper is given this path, built from the same directory and model name that
            // were passed to the task.
            File hbmFile = new File(servicePackageFile, dataModel.getName() + ".hbm.xml");
            // at this point, the hibernate mapping resource file is created
            // generate tables using the hibernate mapping resource file and connection info
            ExportDatabaseHelper exportDatabaseHelper = new ExportDatabaseHelper(connectionProperties, hbmFile, overwrite);
            exportDatabaseHelper.execute();
            return new DataModelBuilder(dataModel);

        } catch (Exception e) {
            LOGGER.error("Unable to export datamodel to database ", e);
            throw new ExportDatabaseException(e, "Exception while exporting database ");
        } finally {
        	dispose();
        }

    }

    @Override
    protected void init() {
        // Runs before configureDataModel, so a schema is created under the name the caller gave. A
        // Postgres model without a schema gets none created here and is only afterwards given the
        // default.
        ensureDatabaseExists();
        configureDataModel();
        super.init();
        // Without a catalog, MySQL's metadata looks in every database, so an update would take a
        // same-named table of another database for the one to alter.
        if (DBUtils.getDBTypeByUrl(url) == DBType.MYSQL) {
            connectionProperties.setProperty("hibernate.connection.nullDatabaseMeansCurrent", "true");
        }
    }

    @Override
    protected void customDispose() {
    }
    
    @Override
    protected void validateCustomProperties() {
     
    	// The model name serves as the service id and as the base of the hbm file name, so it must
    	// be present.
    	if(ObjectUtils.isNullOrEmpty(dataModel.getName())) {
            throw new ExportDatabaseException("Service Id can not be null or empty");
        }
    }

    protected void ensureDatabaseExists() {
        boolean isPostgres = getDbType().equals(DBType.POSTGRES.getType());
        if (!isPostgres) {
            return;
        }
        String databaseName = DBUtils.getDatabaseNameFromUrl(url);
        String connectionUrl = DBUtils.getConnectionURLWithOutDBName(url);
        // The database is created over a URL without a database name, since the target database
        // may not exist yet. A failure is only logged, because the database may already exist, and
        // the method goes on to the schema.
        String ddl = "create database " + quoteIdentifier(databaseName);
        try {
            runDDL(ddl, connectionUrl);
        } catch (RuntimeException ex) {
            LOGGER.warn("Unable to create database " + databaseName + " - it's possible it already exists.", ex);
        }
        String schemaName = dataModel.getSchemaName();
        try {
            if (isPostgres) {
                if (schemaName != null && !schemaName.isEmpty()) {
                    String schemaDDL = "create schema " + quoteIdentifier(schemaName);
                    // The schema is created over the full URL, inside the target database.
                    runDDL(schemaDDL, url);
                }
            }
        } catch (RuntimeException ex) {
            LOGGER.warn("Unable to create schema " + schemaName + " in the database " + databaseName, ex);
        }
    }

    protected void configureDataModel() {
        DBType dbTypeByUrl = DBUtils.getDBTypeByUrl(url);
        String schemaName = dataModel.getSchemaName();
        // MySQL treats a database as a schema, so the database name from the URL replaces the
        // model's schema.
        if(dbTypeByUrl == DBType.MYSQL) {
            String mySQLDatabaseName = DBUtils.getDatabaseNameFromUrl(url);
            dataModel.setSchemaName(mySQLDatabaseName);
        }
        // schemaName was read before the MySQL change, so the default from CoreConstants applies
        // only to Postgres or HSQL models that came without a schema.
        if ((getDbType().equals(DBType.POSTGRES.getType())
                || getDbType().equals(DBType.HSQL.getType())) && (schemaName == null || schemaName.isEmpty())) {
            dataModel.setSchemaName(CoreConstants.SCHEMA_PUBLIC);
        }
    }

    protected void runDDL(String sql, String connectionUrl) {
        DBUtils.runSql(new String[] {sql}, connectionUrl, username, password, driver_class, true);
    }

    /**
     * Quotes a Postgres identifier, folding it to lower case as Postgres does for unquoted names.
     */
    private static String quoteIdentifier(String name) {
        // For example, My"Db becomes "my""db". The English locale keeps lower-casing independent
        // of the platform's default locale.
        return "\"" + name.toLowerCase(Locale.ENGLISH).replace("\"", "\"\"") + "\"";
    }

    private File getServicePackageDir() {
        String packageName = dataModel.getPackageName();
        // Maps com.acme.hr to srcDir/com/acme/hr; the model's package name must not be null.
        packageName = packageName.replaceAll("\\.", "/");
        File serviceDir = new File(srcDir, packageName);
        if (!serviceDir.exists()) {
            serviceDir.mkdirs();
        }
        return serviceDir;
    }

}
