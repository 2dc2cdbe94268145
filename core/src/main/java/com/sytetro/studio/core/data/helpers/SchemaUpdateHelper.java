/*
 * Builds a Hibernate configuration from one mapping file plus connection properties. It then uses
 * SchemaUpdate to alter the existing database schema to match the mapping, rather than creating
 * the schema from scratch.
 */
package com.sytetro.studio.core.data.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaUpdate;

public class SchemaUpdateHelper {

    private FileInputStream xmlInputStream;

    private Configuration configuration;

    public SchemaUpdateHelper(Properties properties, File hbmFile) {
        try {
            this.xmlInputStream = new FileInputStream(hbmFile);
        } catch (FileNotFoundException e) {
            // A missing mapping file surfaces as an unchecked exception from the constructor.
            throw new UncheckedIOException(e);
        }
        this.configuration = new Configuration();
        this.configuration.addInputStream(this.xmlInputStream);
        this.configuration.addProperties(properties);

    }

    public void execute() {
        SchemaUpdate export = createExporter();
        // The first flag prints the generated DDL, and the second applies it to the database.
        export.execute(true, true);
    }

    private SchemaUpdate createExporter() {
        return new SchemaUpdate(this.configuration);
    }

}
