package com.sytetro.studio.core.data.hibernate.importers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Driver, dialect and package default from the url and the service id. */
class SetupDefaultsTest {

    @Test
    void defaultsComeFromTheUrlAndServiceId(@TempDir Path src) {
        ImportDB importDB = new ImportDB();
        importDB.setUrl("jdbc:postgresql://localhost/hr");
        importDB.setUsername("hr");
        importDB.setPassword("");
        importDB.setServiceId("hrdb");
        importDB.setSrcDir(src.toFile());
        importDB.init();
        importDB.dispose();

        assertEquals("org.postgresql.Driver", importDB.getDriver_class());
        assertEquals("org.hibernate.dialect.PostgreSQLDialect", importDB.getDialect());
        assertEquals("com.hrdb", importDB.getFullyQualifiedPackageName());
    }
}
