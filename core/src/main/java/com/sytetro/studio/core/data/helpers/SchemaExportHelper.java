/*
 * Builds a Hibernate configuration from one mapping file plus connection properties, then uses
 * SchemaExport to create the database schema that the mapping describes.
 */
package com.sytetro.studio.core.data.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;

public class SchemaExportHelper {

    private FileInputStream xmlInputStream;

    private Configuration configuration;

    public SchemaExportHelper(Properties properties, File hbmFile) {
        try {
            this.xmlInputStream = new FileInputStream(hbmFile);
        } catch (FileNotFoundException e) {
            // A missing mapping file surfaces as an unchecked exception from the constructor,
            // before any configuration is built.
            throw new UncheckedIOException(e);
        }
        this.configuration = new Configuration();
        this.configuration.addInputStream(this.xmlInputStream);
        this.configuration.addProperties(properties);

    }

    public void execute() {
        SchemaExport export = createExporter();
        // The first flag prints the DDL, and the second runs it against the database.
        export.create(true, true);
    }

    private SchemaExport createExporter() {
        SchemaExport export = new SchemaExport(this.configuration);
        // Each statement in the script ends with ";" and is pretty-printed.
        export.setDelimiter(";");
        export.setFormat(true);
        return export;
    }

}
