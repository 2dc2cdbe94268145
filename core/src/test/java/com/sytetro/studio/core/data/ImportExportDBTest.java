/*
 * Runs ImportDB and ExportDB against in-memory HSQLDB databases, each named by its jdbc url, so no
 * server is needed. The HR schema is made once in schema() and imported into generated sources, a
 * DataModel and a Spring XML file. That model is then exported to other in-memory databases and,
 * in one test, imported again so the results can be compared. The static builders importDB and
 * exportDB, and entityNames with its sorted order, are also used by ExternalDatabasesTest.
 */
package com.sytetro.studio.core.data;

import static com.sytetro.studio.core.data.GeneratedCode.assertCompiles;
import static com.sytetro.studio.core.data.GeneratedCode.javaFiles;
import static com.sytetro.studio.core.data.GeneratedCode.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sytetro.common.ExportDatabaseException;
import com.sytetro.common.ImportDatabaseException;
import com.sytetro.studio.core.data.builder.DataModelBuilder;
import com.sytetro.studio.core.data.hibernate.exporters.ExportDB;
import com.sytetro.studio.core.data.hibernate.importers.ImportDB;
import com.sytetro.studio.core.data.hibernate.tasks.Config2DataModelExporterTask;
import com.sytetro.studio.core.data.hibernate.tasks.ConfigurationAwareToolTask;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.EntityData;
import com.sytetro.studio.core.data.model.Relation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.reveng.DelegatingReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.ReverseEngineeringStrategy;
import org.hibernate.cfg.reveng.TableIdentifier;
import org.hibernate.tool.hbm2x.ExporterException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.core.io.FileSystemResource;

/** ImportDB and ExportDB on HSQLDB in process. */
class ImportExportDBTest {

    /**
     * The in-memory database lives as long as the JVM, so its tables are created once in schema(),
     * and tests that need other tables use their own url.
     */
    static final String HR = "jdbc:hsqldb:mem:hr";

    @TempDir
    Path tmp;

    /**
     * Runs once for the class. DEPT is created before EMP, and both before MEMBER, because each
     * REFERENCES clause needs its target table to exist already.
     */
    @BeforeAll
    static void schema() throws Exception {
        sql(HR, "SA", "",
            "CREATE TABLE DEPT (ID INTEGER PRIMARY KEY, NAME VARCHAR(40) NOT NULL)",
            "CREATE TABLE EMP (ID BIGINT PRIMARY KEY, NAME VARCHAR(40), DEPT_ID INTEGER REFERENCES DEPT(ID))",
            // a link table: composite key made of two foreign keys
            "CREATE TABLE MEMBER (EMP_ID BIGINT NOT NULL REFERENCES EMP(ID), DEPT_ID INTEGER NOT NULL REFERENCES DEPT(ID),"
                + " PRIMARY KEY (EMP_ID, DEPT_ID))");
    }

    /**
     * The service id is fixed to "hr", which the assertions see as the package com.hr, the file
     * hr.spring.xml and the Hr controller prefix. tableFilter is a comma list of table names, with
     * or without spaces ("DEPT, EMP" and "c2dept,c2emp" are both used), or null.
     */
    static ImportDB importDB(String url, String user, String password, Path src, String tableFilter) {
        ImportDB importDB = new ImportDB();
        importDB.setUrl(url);
        importDB.setUsername(user);
        importDB.setPassword(password);
        importDB.setServiceId("hr");
        importDB.setSrcDir(src.toFile());
        importDB.setTableFilter(tableFilter);
        return importDB;
    }

    /**
     * overwrite chooses between keeping the existing tables and their rows (false) and recreating
     * the tables empty (true), as the export test checks by counting EMP rows.
     */
    static ExportDB exportDB(String url, String user, String password, Path src, DataModel model, boolean overwrite) {
        ExportDB exportDB = new ExportDB();
        exportDB.setUrl(url);
        exportDB.setUsername(user);
        exportDB.setPassword(password);
        exportDB.setSrcDir(src.toFile());
        exportDB.setDataModel(model);
        exportDB.setOverwrite(overwrite);
        return exportDB;
    }

    /**
     * Names are sorted, so the assertions don't depend on the order in which the model holds its
     * entities.
     */
    static List<String> entityNames(DataModel model) {
        return model.getEntities().stream().map(Entity::getEntityName).sorted().collect(Collectors.toList());
    }

    @Test
    void importWritesCompilingCodeAndSpringXmlAndReturnsTheModel() throws Exception {
        Path src = Files.createDirectories(tmp.resolve("src"));
        // no driver, dialect or package: all come from the url and the service id
        ImportDB importDB = importDB(HR, "SA", "", src, null);
        DataModel model = importDB.execute().getDataModel();

        assertEquals("org.hsqldb.jdbcDriver", importDB.getDriver_class());
        assertEquals("org.hibernate.dialect.HSQLDialect", importDB.getDialect());
        assertEquals("com.hr", model.getPackageName());
        assertEquals(List.of("Dept", "Emp", "Member"), entityNames(model));
        // get() fails the test with NoSuchElementException if no entity has the Java type
        // com.hr.Emp.
        EntityData emp = importDB.getEntityData().stream().filter(e -> e.getJavaType().equals("com.hr.Emp")).findFirst().get();
        // The field order differs from the column order ID, NAME, DEPT_ID: the many-to-one dept
        // comes right after id, and the members collection, for the MEMBER table that references
        // EMP, comes last.
        assertEquals(List.of("id", "dept", "name", "members"),
            emp.getFieldDataList().stream().map(EntityData.FieldData::getName).collect(Collectors.toList()));

        // Each entity gets five sources: the entity, a service interface and its implementation, a
        // controller prefixed with the capitalised service id, and a repository. containsAll still
        // allows further files.
        List<String> files = javaFiles(src);
        for (String entity : List.of("Dept", "Emp", "Member")) {
            assertTrue(files.containsAll(List.of("com/hr/" + entity + ".java", "com/hr/service/" + entity + "Service.java",
                "com/hr/service/" + entity + "ServiceImpl.java", "com/hr/controller/Hr" + entity + "Controller.java",
                "com/hr/repository/" + entity + "Repository.java")), files.toString());
        }
        // the entities were switched to eager fetching and cascading after generation
        assertTrue(Files.readString(src.resolve("com/hr/Dept.java")).contains("cascade = {CascadeType.ALL}"));
        // Compiling checks the generated code and its later edits, such as the cascade setting,
        // together.
        assertCompiles(src);

        // Loading the written hr.spring.xml into a bare bean factory parses its bean definitions
        // without creating any bean, so no data source or entity manager is started.
        DefaultListableBeanFactory beans = new DefaultListableBeanFactory();
        new XmlBeanDefinitionReader(beans).loadBeanDefinitions(new FileSystemResource(src.resolve("hr.spring.xml").toFile()));
        assertTrue(beans.containsBeanDefinition("hrEntityManagerFactory"));
    }

    @Test
    void theGivenPackageSchemaFilterAndNamingStrategyTakeEffect() throws Exception {
        // A database of its own, so the two DEPT tables here don't collide with HR's DEPT.
        String url = "jdbc:hsqldb:mem:schemas";
        // OTHER.DEPT and PUBLIC.DEPT share a name, so only the schema filter brings the import
        // down to one entity; BOSS_ID makes PUBLIC.DEPT refer to itself.
        sql(url, "SA", "", "CREATE SCHEMA OTHER", "CREATE TABLE OTHER.DEPT (ID INTEGER PRIMARY KEY)",
            "CREATE TABLE PUBLIC.DEPT (ID INTEGER PRIMARY KEY, BOSS_ID INTEGER REFERENCES PUBLIC.DEPT(ID))");
        ImportDB importDB = importDB(url, "SA", "", tmp, null);
        importDB.setFullyQualifiedPackageName("org.acme.hr");
        importDB.setSchemaFilter("PUBLIC");
        // The strategy is given by class name, and UnitNames has only a constructor that takes the
        // delegate strategy.
        importDB.setRevengNamingStrategyClassName(UnitNames.class.getName());
        assertEquals(List.of("DeptUnit"), entityNames(importDB.execute().getDataModel()));
        // The file lands under org/acme/hr, so the given package replaced the one derived from the
        // service id.
        assertTrue(Files.readString(tmp.resolve("org/acme/hr/DeptUnit.java")).contains("cascade = {CascadeType.ALL}"));
    }

    @Test
    void aSetOfManyToManyElementsIsReadIntoTheModel() {
        // Builds a Hibernate configuration straight from an hbm.xml mapping, with no database: Emp
        // holds a set of Dept through the MEMBER table, keyed by EMP_ID and pointing at DEPT_ID.
        Configuration cfg = new Configuration().addXML("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\""
            + " \"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd\"><hibernate-mapping package='com.hr'>"
            + "<class name='Dept' table='DEPT'><id name='id' type='int' column='ID'/></class>"
            + "<class name='Emp' table='EMP'><id name='id' type='long' column='ID'/><set name='depts' table='MEMBER'>"
            + "<key column='EMP_ID'/><many-to-many class='Dept' column='DEPT_ID'/></set></class></hibernate-mapping>");
        // buildMappings resolves the class and collection mappings before the task reads them.
        cfg.buildMappings();
        Config2DataModelExporterTask task = new Config2DataModelExporterTask(new ConfigurationAwareToolTask(cfg));
        task.setPackageName("com.hr");
        task.setServiceId("hr");
        task.execute();
        EntityData emp = task.getEntityDataList().stream().filter(e -> e.getJavaType().equals("com.hr.Emp")).findFirst().get();
        // Emp maps only id and depts, so index 1 is the set, and its typeRef names the element
        // class Dept, not a collection type.
        assertEquals("com.hr.Dept", emp.getFieldDataList().get(1).getTypeRef());
        assertEquals(List.of("Dept", "Emp"), entityNames(task.getDataModel()));
    }

    /** A reverse-engineering strategy given to the import by its class name. */
    public static class UnitNames extends DelegatingReverseEngineeringStrategy {

        public UnitNames(ReverseEngineeringStrategy delegate) {
            super(delegate);
        }

        @Override
        public String tableToClassName(TableIdentifier table) {
            // Wraps the delegate's class name rather than building a new one, so DEPT becomes
            // DeptUnit.
            return super.tableToClassName(table) + "Unit";
        }
    }

    @Test
    void exportCreatesTheTablesAndUpdateKeepsRowsWhileOverwriteDropsThem() throws Exception {
        // The filter leaves out MEMBER, so the exported model has two tables.
        DataModel model = importDB(HR, "SA", "", tmp.resolve("in"), "DEPT, EMP").execute().getDataModel();
        assertEquals(List.of("Dept", "Emp"), entityNames(model));
        // A new in-memory database, created on first connection, receives the export.
        String copy = "jdbc:hsqldb:mem:hrcopy";
        Path out = tmp.resolve("out");

        // The first export, with overwrite, creates the tables in the empty copy and writes the
        // mapping com/hr/hr.hbm.xml under out.
        exportDB(copy, "SA", "", out, model, true).execute();
        File hbm = out.resolve("com/hr/hr.hbm.xml").toFile();
        // Reading the written mapping back into Hibernate checks that it is a valid mapping that
        // contains Emp.
        Configuration cfg = new Configuration().addFile(hbm);
        cfg.buildMappings();
        assertNotNull(cfg.getClassMapping("com.hr.Emp"));
        // The next two exports either keep or drop these rows. EMP 7 points at DEPT 1, so DEPT
        // must be filled first for the foreign key to hold.
        sql(copy, "SA", "", "INSERT INTO DEPT (ID, NAME) VALUES (1, 'R&D')", "INSERT INTO EMP (ID, NAME, DEPT_ID) VALUES (7, 'Ann', 1)");

        exportDB(copy, "SA", "", out, model, false).execute();
        // Update keeps the row, so the count stays at 1.
        assertEquals(1, count(copy, "EMP"));

        exportDB(copy, "SA", "", out, model, true).execute();
        // Overwrite recreates EMP empty, so the count drops from 1 to 0.
        assertEquals(0, count(copy, "EMP"));
    }

    @Test
    void aOneToOneKeepsItsForeignKeySideThroughImportBuilderAndExport() throws Exception {
        String url = "jdbc:hsqldb:mem:badges";
        // BADGE_ID is both BADGE's primary key and a foreign key to EMPLOYEE: a one-to-one that
        // shares its key.
        sql(url, "SA", "", "CREATE TABLE EMPLOYEE (EMP_ID INTEGER PRIMARY KEY)",
            "CREATE TABLE BADGE (BADGE_ID INTEGER PRIMARY KEY REFERENCES EMPLOYEE(EMP_ID))");
        ObjectMapper json = new ObjectMapper();
        // The model goes to JSON and back before the export. The JSON string is the baseline that
        // later imports are compared against.
        String imported = json.writeValueAsString(importDB(url, "SA", "", tmp.resolve("in"), null).execute().getDataModel());
        DataModelBuilder model = new DataModelBuilder(json.readValue(imported, DataModel.class));
        exportDB(url + "copy", "SA", "", tmp.resolve("out"), model.getDataModel(), true).execute();
        // Importing the exported copy must give identical JSON, which shows the export kept which
        // side holds the foreign key.
        assertEquals(imported, json.writeValueAsString(importDB(url + "copy", "SA", "", tmp.resolve("in2"), null).execute().getDataModel()));

        // Badge_1 is the name the import gave the relation. Deleting it clears the fk flag on
        // badge_id, and recreating it from the saved Relation must set the flag again.
        Relation badge = model.getRelation("Badge", "Badge_1");
        model.deleteRelation("Badge", "Badge_1");
        assertFalse(model.getColumn("Badge", "badge_id").getIsFk());
        model.createRelation("Badge", badge);
        // A second copy, exported from the edited model, must import to the same JSON as the
        // original.
        exportDB(url + "copy2", "SA", "", tmp.resolve("out2"), model.getDataModel(), true).execute();
        assertEquals(imported, json.writeValueAsString(importDB(url + "copy2", "SA", "", tmp.resolve("in3"), null).execute().getDataModel()));
    }

    static int count(String url, String table) throws Exception {
        try (Connection c = DriverManager.getConnection(url, "SA", "");
            ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM " + table)) {
            // COUNT(*) always returns exactly one row, even for an empty table, so a single next()
            // reaches it.
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void failuresSurfaceAsTheJobsOwnExceptions() throws Exception {
        // A wrong password stops the connection, and the test expects this to surface as
        // ImportDatabaseException.
        assertThrows(ImportDatabaseException.class, () -> importDB(HR, "SA", "wrong", tmp, null).execute());
        ImportDB noService = importDB(HR, "SA", "", tmp, null);
        // The connection settings are right here, so only the missing service id can cause the
        // failure.
        noService.setServiceId(null);
        assertThrows(ImportDatabaseException.class, noService::execute);

        // A minimal model with only a name and a package, so each failure below comes from the
        // url, the password or the folder.
        DataModel model = new DataModel();
        model.setName("hr");
        model.setPackageName("com.hr");
        // No registered JDBC driver accepts the jdbc:nosuchdb prefix.
        assertThrows(ExportDatabaseException.class, () -> exportDB("jdbc:nosuchdb:x", "SA", "", tmp, model, true).execute());
        assertThrows(ExportDatabaseException.class, () -> exportDB(HR, "SA", "wrong", tmp, model, true).execute());
        // the mapping can't be written where a file stands in for the source folder
        File notAFolder = Files.createFile(tmp.resolve("src.txt")).toFile();
        ExportDatabaseException unwritten = assertThrows(ExportDatabaseException.class,
            () -> exportDB(HR, "SA", "", notAFolder.toPath(), model, true).execute());
        // The cause is kept, and in the folder case it is Hibernate Tools' ExporterException.
        assertTrue(unwritten.getCause() instanceof ExporterException, unwritten.getCause().toString());
    }
}
