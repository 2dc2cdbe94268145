/*
 * Imports a database schema: execute() runs the base setup with a generated reverse-engineering
 * file, exports Java sources into srcDir through ExportHelper, then builds a DataModel and an
 * entity list from the same Hibernate configuration. The entity list stays available through
 * getEntityData() after execute() returns. Any failure is logged and rethrown as
 * ImportDatabaseException, and dispose() runs in every case so temporary files are removed.
 */
package com.sytetro.studio.core.data.hibernate.importers;

import com.sytetro.common.ImportDatabaseException;
import com.sytetro.common.util.ObjectUtils;
import com.sytetro.studio.core.data.builder.DataModelBuilder;
import com.sytetro.studio.core.data.helpers.ExportHelper;
import com.sytetro.studio.core.data.hibernate.tasks.Config2DataModelExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.ConfigurationAwareToolTask;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.EntityData;

import java.util.List;

import org.hibernate.cfg.Configuration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Set up and execute generation of entity classes based on a database.
 */
public class ImportDB extends AbstractDataModelSetup {

    private static final Logger LOGGER = LoggerFactory.getLogger(ImportDB.class);

    /**
     * Null until execute() succeeds; then holds the list produced by the data model exporter.
     */
    protected List<EntityData> entityData = null;

    public List<EntityData> getEntityData() {
        return entityData;
    }

    public void setEntityData(final List<EntityData> entityData) {
        this.entityData = entityData;
    }

    @Override
    protected void init() {
        // The reveng file is generated only after the base init() has filled the package default
        // and split the filters, and it is registered before execute() reads the configuration.
        super.init();
        generateRevengEngFile();
        registerRevEngFiles();

    }

    @Override
    public DataModelBuilder execute() {
        try {
            init();
            // Read after the reveng files are registered, so the generated filters and package
            // name take effect.
            Configuration configuration = extendedJDBCConfigurationTask.getConfiguration();
            ConfigurationAwareToolTask configurationAwareToolTask = new ConfigurationAwareToolTask(configuration);
            ExportHelper exportHelper =
                new ExportHelper(configurationAwareToolTask, srcDir.getAbsolutePath(), fullyQualifiedPackageName,
                    serviceId, getDbType());
            // Sources are written before the data model is built; both steps share the same tool
            // task and configuration.
            exportHelper.execute();

            Config2DataModelExporterTask config2DataModelExporterTask =
                new Config2DataModelExporterTask(configurationAwareToolTask);

            config2DataModelExporterTask.setPackageName(fullyQualifiedPackageName);
            config2DataModelExporterTask.setServiceId(serviceId);
            config2DataModelExporterTask.execute();
            DataModel dataModel = config2DataModelExporterTask.getDataModel();
            entityData = config2DataModelExporterTask.getEntityDataList();

            return new DataModelBuilder(dataModel);
        } catch (Exception e) {
            LOGGER.error("Unable to import database ", e);
            throw new ImportDatabaseException(e, " Exception while importing database ");
        } finally {
            dispose();
        }
    }

    @Override
    protected void customDispose() {
    }

    @Override
    protected void validateCustomProperties() {
        // Checked inside init() before the base checks; serviceId also feeds the default package
        // name, and srcDir is dereferenced in execute().
        if (ObjectUtils.isNullOrEmpty(serviceId)) {
            throw new ImportDatabaseException("Service Id could not be null or empty");
        }

        if (srcDir == null) {
            throw new ImportDatabaseException("Java source dir should not be null");
        }
    }
}
