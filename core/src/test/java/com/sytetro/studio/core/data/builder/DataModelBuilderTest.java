/*
 * Tests DataModelBuilder, which edits a DataModel of entities, columns and relations and keeps
 * them consistent with each other. A relation created on one entity also appears on the related
 * entity with the inverse cardinality, and it marks its columns as foreign keys. Every test starts
 * from MODEL, reloaded before each test, which holds Dept and Emp with no relations. The tests
 * check that deletes and updates remove or move both sides and their fk flags, and that refused
 * edits leave the model as it was.
 */
package com.sytetro.studio.core.data.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.Relation;
import com.sytetro.studio.core.data.model.Relation.Cardinality;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.core.io.ByteArrayResource;

/** Editing a data model read from JSON. */
class DataModelBuilderTest {

    /**
     * Written with single quotes and turned into JSON by replacing each one with a double quote.
     * Emp's deptId is not null while bossDeptId may be null, which the OneToZeroOrOne cases depend
     * on.
     */
    static final String MODEL = ("{'name':'hr','packageName':'com.hr','entities':["
        + "{'entityName':'Dept','tableName':'DEPT','columns':[{'name':'id','dbColumnName':'ID','sqlType':'integer','isPk':true,'notNull':true}]},"
        + "{'entityName':'Emp','tableName':'EMP','columns':[{'name':'id','dbColumnName':'ID','sqlType':'integer','isPk':true,'notNull':true},"
        + "{'name':'deptId','dbColumnName':'DEPT_ID','sqlType':'integer','notNull':true},"
        + "{'name':'bossDeptId','dbColumnName':'BOSS_DEPT_ID','sqlType':'integer'}],"
        + "'relations':[]}]}").replace('\'', '"');

    DataModelBuilder builder;

    /**
     * Every test edits the model, so each one gets a new builder.
     */
    @BeforeEach
    void load() {
        builder = new DataModelBuilder(new ByteArrayResource(MODEL.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The columns are copied into an ArrayList so the list can grow and shrink, which the
     * fixed-size Arrays.asList can't; fullyQualifiedName puts the related type in com.hr.
     */
    static Relation relation(String name, Cardinality cardinality, String relatedType, String... columns) {
        Relation relation = new Relation();
        relation.setName(name);
        relation.setCardinality(cardinality);
        relation.setRelatedType(relatedType);
        relation.setFullyQualifiedName("com.hr." + relatedType);
        relation.setRelatedColumns(new ArrayList<>(Arrays.asList(columns)));
        return relation;
    }

    /**
     * Columns made here are nullable and not foreign keys, and their db name is the upper-cased
     * name, so deptId becomes DEPTID.
     */
    static Column column(String name, boolean pk) {
        Column column = new Column();
        column.setName(name);
        column.setDbColumnName(name.toUpperCase());
        column.setSqlType("integer");
        column.setIsPk(pk);
        return column;
    }

    /**
     * Reads the fk flag the builder keeps on a column, which the relation tests check after each
     * edit.
     */
    boolean fk(String entity, String column) {
        return builder.getColumn(entity, column).getIsFk();
    }

    @Test
    void editsEntitiesColumnsAndRelationsAndWritesTheModelBack() throws Exception {
        Entity project = new Entity();
        project.setEntityName("Project");
        project.setTableName("PROJECT");
        project.getColumns().addAll(Arrays.asList(column("id", true), column("deptId", false)));
        project.getRelations().add(relation("dept", Cardinality.ManyToOne, "Dept", "deptId"));
        // Creating the entity also creates its relations: the ManyToOne dept on Project puts a
        // OneToMany named dept on Dept, which is not the primary side.
        builder.createEntity(project);

        assertTrue(fk("Project", "deptId"));
        assertEquals(Cardinality.OneToMany, builder.getRelation("Dept", "dept").getCardinality());
        assertFalse(builder.getRelation("Dept", "dept").getIsPrimary());

        Entity renamed = new Entity();
        renamed.setEntityName("Task");
        renamed.setTableName("TASK");
        // Renaming Project to Task also updates the relatedType of the inverse relation held on
        // Dept.
        builder.updateEntity("Project", renamed);
        assertEquals("Task", builder.getRelation("Dept", "dept").getRelatedType());

        Column budget = column("budget", false);
        builder.addColumn("Task", budget);
        Column cost = column("cost", false);
        // updateColumn puts the given object itself in place, so the builder returns that same
        // cost instance.
        builder.updateColumn("Task", "budget", cost);
        assertSame(cost, builder.getColumn("Task", "cost"));
        builder.deleteColumn("Task", "cost");

        // Task also holds the inverse side of a relation of Emp's
        builder.createRelation("Emp", relation("task", Cardinality.ManyToOne, "Task", "bossDeptId"));
        builder.addColumn("Task", column("parentId", false));
        builder.createRelation("Task", relation("parent", Cardinality.ManyToOne, "Task", "parentId"));
        // Deleting Task removes its own relations and their inverses: dept on Dept, Emp's task
        // relation with its fk flag on bossDeptId, and the self relation parent.
        builder.deleteEntity("Task");
        assertFalse(builder.doesEntityExist("Task"));
        assertTrue(builder.getRelations("Dept").isEmpty());
        assertTrue(builder.getRelations("Emp").isEmpty());
        assertFalse(fk("Emp", "bossDeptId"));

        // A round trip through JSON checks that the edited model reads back with its two entities
        // and the pk flag.
        String json = new ObjectMapper().writeValueAsString(builder.getDataModel());
        DataModelBuilder reread = new DataModelBuilder(new ByteArrayResource(json.getBytes(StandardCharsets.UTF_8)));
        assertTrue(reread.getColumn("Emp", "id").getIsPk());
        assertEquals(2, reread.getAllEntities().size());
    }

    /**
     * Each row is cardinality, source, target, column and expected inverse. The column is always
     * on Emp: a OneToMany from Dept keeps its foreign key in EMP, and the OneToOne from Emp uses
     * Emp's own id.
     */
    @ParameterizedTest
    @CsvSource({
        "ManyToOne,      Emp,  Dept, deptId, OneToMany",
        "OneToMany,      Dept, Emp,  deptId, ManyToOne",
        "OneToZeroOrOne, Dept, Emp,  bossDeptId, ManyToOne",
        "OneToOne,       Emp,  Dept, id,     OneToOne"})
    void eachCardinalityFlagsTheForeignKeyAndDeletesBothSides(Cardinality cardinality, String source, String target,
                                                              String column, Cardinality inverse) {
        // The relation is given only on the source; the builder adds the inverse on the target,
        // also named r.
        builder.createRelation(source, relation("r", cardinality, target, column));

        assertTrue(fk("Emp", column));
        // The side a relation was created on is the primary one.
        assertTrue(builder.getRelation(source, "r").getIsPrimary());
        assertEquals(inverse, builder.getRelation(target, "r").getCardinality());
        // While the relation exists, deleting it from the inverse side and deleting its column are
        // both refused.
        assertThrows(DataModelConfigurationException.class, () -> builder.deleteRelation(target, "r"));
        assertThrows(DataModelConfigurationException.class, () -> builder.deleteColumn("Emp", column));

        // Deleting from the primary side clears both sides and the fk flag.
        builder.deleteRelation(source, "r");
        assertFalse(fk("Emp", column));
        assertTrue(builder.getRelations(source).isEmpty());
        assertTrue(builder.getRelations(target).isEmpty());
    }

    @Test
    void updateRelationMovesTheForeignKeyAndRestoresTheOldOneWhenRefused() {
        builder.createRelation("Emp", relation("dept", Cardinality.ManyToOne, "Dept", "deptId"));

        // Moving the relation to bossDeptId clears the flag on deptId and sets it on bossDeptId.
        builder.updateRelation("Emp", "dept", relation("dept", Cardinality.ManyToOne, "Dept", "bossDeptId"));
        assertFalse(fk("Emp", "deptId"));
        assertTrue(fk("Emp", "bossDeptId"));

        builder.createRelation("Emp", relation("other", Cardinality.ManyToOne, "Dept", "deptId"));
        // Refused because the relation other already holds deptId. dept keeps bossDeptId and its
        // flag, and Dept still has both inverses, dept and other.
        assertThrows(DataModelConfigurationException.class,
            () -> builder.updateRelation("Emp", "dept", relation("dept", Cardinality.ManyToOne, "Dept", "deptId")));
        assertEquals(Arrays.asList("bossDeptId"), builder.getRelation("Emp", "dept").getRelatedColumns());
        assertTrue(fk("Emp", "bossDeptId"));
        assertEquals(2, builder.getRelations("Dept").size());

        // a column that does not exist is refused the same way
        assertThrows(DataModelConfigurationException.class,
            () -> builder.updateRelation("Emp", "dept", relation("dept", Cardinality.ManyToOne, "Dept", "nothing")));
        assertTrue(fk("Emp", "bossDeptId"));
        assertEquals(2, builder.getRelations("Dept").size());
        // Once the refused updates are out of the way, a plain delete still clears the flag on
        // bossDeptId.
        builder.deleteRelation("Emp", "dept");
        assertFalse(fk("Emp", "bossDeptId"));
    }

    @Test
    void renamingAColumnRenamesItInTheRelationsThatUseItOnly() {
        // boss is a relation from Emp to Emp, so Emp holds both of its sides.
        builder.createRelation("Emp", relation("boss", Cardinality.ManyToOne, "Emp", "bossDeptId"));
        builder.createRelation("Emp", relation("dept", Cardinality.ManyToOne, "Dept", "deptId"));
        Column departmentId = column("departmentId", false);
        departmentId.setIsFk(true);
        // The replacement carries the fk flag of the column it replaces.
        builder.updateColumn("Emp", "deptId", departmentId);
        assertEquals(Arrays.asList("departmentId"), builder.getRelation("Emp", "dept").getRelatedColumns());
        assertEquals(Arrays.asList("departmentId"), builder.getRelation("Dept", "dept").getRelatedColumns());
        assertEquals(Arrays.asList("bossDeptId"), builder.getRelation("Emp", "boss").getRelatedColumns());

        // the primary key that a OneToOne holds as its foreign key
        builder.createRelation("Dept", relation("head", Cardinality.OneToOne, "Emp", "id"));
        Column deptNo = column("deptNo", true);
        deptNo.setIsFk(true);
        // Dept's id is both its primary key and the OneToOne's foreign key, so the replacement
        // keeps both flags.
        builder.updateColumn("Dept", "id", deptNo);
        assertEquals(Arrays.asList("deptNo"), builder.getRelation("Dept", "head").getRelatedColumns());
        // Deleting the relation clears the flag on the renamed column, which shows the relation
        // tracked the new name.
        builder.deleteRelation("Dept", "head");
        assertFalse(fk("Dept", "deptNo"));
    }

    @Test
    void aFailedCreateEntityRollsBackItsRelations() {
        Entity project = new Entity();
        project.setEntityName("Project");
        project.getColumns().addAll(Arrays.asList(column("id", true), column("deptId", false), column("parentId", false)));
        // parent is created before dept and dept2, so the rollback has to undo relations that
        // already succeeded, including the inverse dept on Dept.
        project.getRelations().add(relation("parent", Cardinality.ManyToOne, "Project", "parentId"));
        // the last relation finds deptId already a foreign key
        project.getRelations().add(relation("dept", Cardinality.ManyToOne, "Dept", "deptId"));
        project.getRelations().add(relation("dept2", Cardinality.ManyToOne, "Dept", "deptId"));

        assertThrows(DataModelConfigurationException.class, () -> builder.createEntity(project));
        assertFalse(builder.doesEntityExist("Project"));
        assertTrue(builder.getRelations("Dept").isEmpty());
    }

    @Test
    void refusedEditsFailWithTheBuildersExceptions() {
        assertThrows(DataModelConfigurationException.class, () -> builder.getEntity("Nobody"));
        // getColumn throws a plain RuntimeException whose exact message the test pins.
        RuntimeException noColumn = assertThrows(RuntimeException.class, () -> builder.getColumn("Emp", "nothing"));
        assertEquals("Column nothing does not exist in the Entity Emp", noColumn.getMessage());
        assertThrows(DataModelConfigurationException.class, () -> builder.deleteColumn("Emp", "id"));
        Column foreignKey = column("x", false);
        foreignKey.setIsFk(true);
        // A new column may not arrive already flagged as a foreign key; in these tests the flag is
        // set by the relation calls.
        assertThrows(DataModelConfigurationException.class, () -> builder.addColumn("Emp", foreignKey));
        assertThrows(DataModelConfigurationException.class,
            () -> builder.createRelation("Emp", relation("r", Cardinality.ManyToOne, "Nobody", "deptId")));
        // a OneToZeroOrOne foreign key may be null: a not-null one is refused
        assertThrows(DataModelConfigurationException.class,
            () -> builder.createRelation("Dept", relation("r", Cardinality.OneToZeroOrOne, "Emp", "deptId")));
        // The refused relation left no fk flag behind on deptId.
        assertFalse(fk("Emp", "deptId"));
        assertThrows(DataModelConfigurationException.class,
            () -> builder.createRelation("Dept", relation("r", Cardinality.OneToOne, "Emp", "nothing")));
        // Neither refused relation left anything on Dept.
        assertTrue(builder.getRelations("Dept").isEmpty());
    }
}
