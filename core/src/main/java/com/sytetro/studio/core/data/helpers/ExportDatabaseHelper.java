/*
 * Picks between recreating and altering a database schema from one hbm mapping file, handing the
 * same properties and file to whichever schema helper the overwrite flag selects.
 */
package com.sytetro.studio.core.data.helpers;

import java.io.File;
import java.util.Properties;

public class ExportDatabaseHelper {

    private File hbmFile;
    private Properties properties;
    private boolean overwrite;

    public ExportDatabaseHelper(Properties properties, File hbmFile, boolean overwrite) {
        this.properties = properties;
        this.overwrite = overwrite;
        this.hbmFile = hbmFile;
    }

    /**
     * true recreates the schema from the mapping file. false alters the existing schema to match
     * it.
     */
    public void execute() {
        if (overwrite) {
            // Each call builds a fresh helper whose constructor opens the mapping file, so a
            // missing file fails here with an UncheckedIOException.
            SchemaExportHelper schemaExportHelper = new SchemaExportHelper(properties, this.hbmFile);
            schemaExportHelper.execute();
        } else {
            SchemaUpdateHelper schemaUpdateHelper = new SchemaUpdateHelper(properties, this.hbmFile);
            schemaUpdateHelper.execute();
        }
    }
}
