/*
 * Keeps one DataModel in memory, either parsed from JSON with Jackson or passed in, and edits its
 * entities, columns and relations in place while keeping them consistent. A relation created here
 * is stored twice: the primary copy in the source entity, and a non-primary inverse in the target
 * entity that prepareRelation builds with the same name, the reversed cardinality and its own copy
 * of the related columns. Column FK flags record which columns those relations use. They are set
 * when a relation is prepared, cleared by deleteRelation, and they block addColumn, deleteColumn
 * and some updateColumn changes. getInverseRelation pairs the two copies by related type, primary
 * flag, cardinality and columns, and deleteRelation and deleteEntity use it to remove both copies.
 * Entity and column renames are pushed into the other entity's copies, and createEntity and
 * updateRelation catch DataModelConfigurationException to undo partial work.
 */
package com.sytetro.studio.core.data.builder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.Relation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

public class DataModelBuilder {

    /**
     * Set by a constructor; every method reads and changes this model through the lists its
     * entities return.
     */
    private DataModel dataModel = null;

    /**
     * The stream is parsed at once; a null stream or unreadable JSON ends in a RuntimeException.
     */
    public DataModelBuilder(InputStream inputStream) {
        initializeDataModel(inputStream);
    }

    public DataModelBuilder(Resource resource) {
        try {
            // An IOException from opening the resource is rethrown unchecked, so callers need no
            // throws clause.
            this.initializeDataModel(resource.getInputStream());
        } catch (IOException e) {
            throw new RuntimeException("Exception while reading file ", e);
        }
    }

    public DataModelBuilder(DataModel dataModel) {
        // The given object is kept by reference, so the caller sees every later change made
        // through this builder.
        this.dataModel = dataModel;
    }

    public DataModel getDataModel() {
        return this.dataModel;
    }

    public List<Entity> getAllEntities() {
        return this.dataModel.getEntities();
    }

    /**
     * Linear scan with case-sensitive String.equals, and the first entity with the name wins. A
     * missing name throws instead of returning null, so callers can use the result without a null
     * check.
     */
    public Entity getEntity(String entityName) {
        List<Entity> entities = dataModel.getEntities();
        for (Entity entity : entities) {
            if (entity.getEntityName().equals(entityName)) {
                return entity;
            }
        }
        throw new DataModelConfigurationException("entity does not exist with the name " + entityName);
    }

    public boolean deleteEntity(String entityName) {
        Entity entity = getEntity(entityName);
        // Each relation is deleted from its primary side, which removes both copies: for an
        // inverse that is the related entity's relation whose inverse it is. All of them are found
        // before anything is deleted, so a failure leaves the model unchanged.
        Map<Relation, Entity> primaries = new LinkedHashMap<>();
        // For a self-relation both copies live in this entity and both resolve to the same
        // primary, so the map key makes sure it is deleted once.
        for (Relation relation : entity.getRelations()) {
            Entity relatedEntity = getEntity(relation.getRelatedType());
            Relation primary = null;
            if (relation.getIsPrimary()) {
                // A primary relation counts only if its inverse exists in the related entity,
                // because deleteRelation would throw otherwise.
                primary = getInverseRelation(entity, relatedEntity, relation) == null ? null : relation;
            } else {
                // An inverse is resolved by scanning the related entity's primary relations for
                // one whose inverse is this very object; with no break, the last match found is
                // kept.
                for (Relation candidate : relatedEntity.getRelations()) {
                    if (candidate.getIsPrimary() && getInverseRelation(relatedEntity, entity, candidate) == relation) {
                        primary = candidate;
                    }
                }
            }
            if (primary == null) {
                throw new DataModelConfigurationException("Could not find target relation");
            }
            // The value is the entity that owns the primary copy, because deleteRelation needs
            // that entity's name.
            primaries.put(primary, relation.getIsPrimary() ? entity : relatedEntity);
        }
        for (Map.Entry<Relation, Entity> primary : primaries.entrySet()) {
            // Each call also removes the inverse copy from the other entity and clears the FK
            // flags on whichever side holds them.
            deleteRelation(primary.getValue().getEntityName(), primary.getKey().getName());
        }
        // Only reached once every relation of this entity has been deleted.
        getAllEntities().remove(entity);
        return true;
    }

    public Entity createEntity(Entity entity) {
        List<Entity> entities = dataModel.getEntities();
        // Names are compared exactly; a duplicate goes to the else branch and throws without
        // touching the model.
        if (!doesEntityExist(entity.getEntityName())) {
            // copies the values
            Entity actualEntity = new Entity();
            actualEntity.setEntityName(entity.getEntityName());
            actualEntity.setTableName(entity.getTableName());
            actualEntity.setDynamicInsert(entity.isDynamicInsert());
            actualEntity.setDynamicUpdate(entity.isDynamicUpdate());
            actualEntity.setRefreshEntity(entity.isRefreshEntity());
            // The entity joins the model before its columns and relations are added, because
            // addColumn and createRelation find it by name through getEntity, and a self-relation
            // needs it as its own target.
            entities.add(actualEntity);

            // Only a DataModelConfigurationException undoes the half-built entity: its relations
            // are deleted from their primary side (the inverse of a self-relation goes with its
            // primary) and the entity is removed. Any other exception leaves it in the model.
            try {
                // Columns go first so that relations can find their related columns on this
                // entity. Both go through the normal validation, so an incoming column already
                // flagged FK is refused by addColumn.
                addColumns(actualEntity.getEntityName(), entity.getColumns());
                createRelations(actualEntity.getEntityName(), entity.getRelations());
            } catch (DataModelConfigurationException e) {
                // Iterates a copy because deleteRelation removes from the list being walked;
                // non-primary copies are skipped since deleteRelation refuses them.
                for (Relation relation : new ArrayList<>(actualEntity.getRelations())) {
                    if (relation.getIsPrimary()) {
                        deleteRelation(actualEntity.getEntityName(), relation.getName());
                    }
                }
                entities.remove(actualEntity);
                throw e;
            }
            return actualEntity;
        } else {
            throw new DataModelConfigurationException("Entity already exist with name" + entity.getEntityName());
        }

    }

    public boolean doesEntityExist(String entityName) {
        List<Entity> entities = dataModel.getEntities();
        for (Entity entity : entities) {
            if (entity.getEntityName().equals(entityName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies only the scalar fields of thatEntity; its columns and relations are ignored. An
     * unknown entityName throws, otherwise the result is true.
     */
    public boolean updateEntity(String entityName, Entity thatEntity) {
        Entity thisEntity = getEntity(entityName);

        // If entityName is changed, related entities need to change related_type value too
        if (!thisEntity.getEntityName().equals(thatEntity.getEntityName())) {
            // This runs while thisEntity still has its old name, so the equals checks below
            // compare against the old name; the rename itself happens afterwards.
            List<Relation> relations = getRelations(entityName);
            for (Relation relation : relations) {
                // For a relation to another entity, every relation of that entity that points back
                // here is retargeted, not only this relation's inverse.
                if (!relation.getRelatedType().equals(thisEntity.getEntityName())) {
                    Entity targetEntity = getEntity(relation.getRelatedType());
                    List<Relation> targetRelations = getRelations(targetEntity.getEntityName());
                    for (Relation targetRelation : targetRelations) {
                        if (targetRelation.getRelatedType().equals(entityName)) {
                            targetRelation.setRelatedType(thatEntity.getEntityName());
                        }
                    }
                } else {
                    // A self-relation points at this entity, so its own relatedType changes; its
                    // inverse copy sits in the same list and is handled as a separate element of
                    // this loop.
                    relation.setRelatedType(thatEntity.getEntityName());
                }
            }
        }

        thisEntity.setEntityName(thatEntity.getEntityName());
        thisEntity.setTableName(thatEntity.getTableName());
        thisEntity.setDynamicInsert(thatEntity.isDynamicInsert());
        thisEntity.setDynamicUpdate(thatEntity.isDynamicUpdate());
        thisEntity.setRefreshEntity(thatEntity.isRefreshEntity());

        return true;

    }

    /**
     * validateEntities compares every name with the model before anything is created, so a clash
     * with an existing entity changes nothing. Entities are then created in list order, so a
     * relation whose related type comes later in the list fails with 'Related type entity does not
     * exist', and earlier entities stay.
     */
    public boolean createEntities(List<Entity> entities) {
        validateEntities(entities);
        for (Entity entity : entities) {
            createEntity(entity);
        }
        return true;
    }

    public List<Column> getColumns(String entityName) {
        Entity entity = getEntity(entityName);
        return entity.getColumns();
    }

    public Column getColumn(String entityName, String columnName) {
        Entity entity = getEntity(entityName);
        return getColumn(entity, columnName);
    }

    /**
     * The column object is added as given. FK flags are meant to be set by relation preparation,
     * so a column arriving already flagged FK is refused; PK columns are accepted.
     */
    public boolean addColumn(String entityName, Column column) {
        Entity entity = getEntity(entityName);
        if (doesColumnExist(entity, column.getName())) {
            throw new DataModelConfigurationException("Column is already exist in the Entity " + entity.getEntityName());
        } else if (column.getIsFk()) {
            throw new DataModelConfigurationException("Foreign key is not possible while creating a column");
        } else {
            entity.getColumns().add(column);
        }
        return true;
    }

    /**
     * Stops at the first failure; columns added before it stay in the entity.
     */
    public boolean addColumns(String entityName, List<Column> columns) {
        for (Column column : columns) {
            addColumn(entityName, column);
        }
        return true;
    }

    /**
     * Exact, case-sensitive match on the column name.
     */
    public boolean doesColumnExist(Entity entity, String column) {
        List<Column> columns = entity.getColumns();
        for (Column entityColumn : columns) {
            if (entityColumn.getName().equals(column))
                return true;
        }
        return false;
    }

    /**
     * A PK column is never removed, and an FK column can be removed only after deleteRelation has
     * cleared its flag.
     */
    public boolean deleteColumn(String entityName, String columnName) {
        Entity entity = getEntity(entityName);
        Column column = getColumn(entity, columnName);
        if (column.getIsPk()) {
            throw new DataModelConfigurationException("PK column deletion is  not allowed.");
        } else if (!column.getIsFk()) {
            entity.getColumns().remove(column);
            return true;
        } else {
            throw new DataModelConfigurationException("This column has a relation,So first delete relation and then delete column");
        }
    }


    /**
     * When the column has a relation, the original Column object is kept and its fields are
     * overwritten; without a relation, thatColumn replaces it. The FK flag is never copied, so it
     * stays as the relations set it.
     */
    public boolean updateColumn(String entityName, String columnName, Column thatColumn) {

        Entity sourceEntity = getEntity(entityName);
        Column thisColumn = getColumn(sourceEntity, columnName);

        boolean hasRelation = doesColumnHasAtleastOneRelationship(sourceEntity, columnName);

        if (!hasRelation) {
            // With no relation the incoming object replaces the old one and moves to the end of
            // the column list; the guards and the rename propagation below are skipped.
            sourceEntity.getColumns().remove(thisColumn);
            sourceEntity.getColumns().add(thatColumn);
            return true;
        } else if (!thisColumn.getSqlType().equals(thatColumn.getSqlType())) {
            throw new DataModelConfigurationException("SQLTypes does not match with the relations of this column");
        } else if (thisColumn.getIsFk() != thatColumn.getIsFk()) {
            throw new DataModelConfigurationException("User cant mark/unmark column as foreign key");
        } else if (thatColumn.getIsPk() && !thisColumn.getIsPk()) {
            List<Column> pkColumns = getAllPKColumns(sourceEntity);
            if (!pkColumns.isEmpty() && doesColumnHasAtleastOneRelationship(sourceEntity, pkColumns.get(0).getName())) {
                throw new DataModelConfigurationException("Not possible add new PK column , as Pk columns already have a relation." +
                        "Delete relation and create it again.");
            }
        }
        // Demoting a PK column that has a relation is refused.
        if (!thatColumn.getIsPk() && thisColumn.getIsPk() && doesColumnHasAtleastOneRelationship(sourceEntity, thisColumn.getName())) {
            throw new DataModelConfigurationException("Primary key column has already relationship,so you cant add Pk column to this table,Delete relation and try again");
        } else if (!thisColumn.getName().equals(thatColumn.getName())) {
            // Example: renaming Order.customerId to custId under a ManyToOne to Customer finds
            // that relation, renames customerId in Customer's relations that point to Order, then
            // in the relation itself. Each new name is appended, so the order inside
            // relatedColumns can change.
            List<Relation> sourceRelations = getRelationsToColumn(sourceEntity, columnName);
            for (Relation relation : sourceRelations) {
                Entity targetEntity = getEntity(relation.getRelatedType());
                renameTargetRelatedColumns(sourceEntity, targetEntity, thisColumn.getName(), thatColumn.getName());
                // For a self-relation the call above has already renamed this list, so remove
                // returns false and the new name is not added twice.
                if (relation.getRelatedColumns().remove(columnName)) {
                    relation.getRelatedColumns().add(thatColumn.getName());
                }
            }
        }

        // Overwrites in place, so every relation and caller holding this Column sees the change.
        thisColumn.setName(thatColumn.getName());
        thisColumn.setDbColumnName(thatColumn.getDbColumnName());
        thisColumn.setSqlType(thatColumn.getSqlType());
        thisColumn.setLength(thatColumn.getLength());
        thisColumn.setGenerator(thatColumn.getGenerator());
        thisColumn.setPrecision(thatColumn.getPrecision());
        thisColumn.setNotNull(thatColumn.isNotNull());
        thisColumn.setIsPk(thatColumn.getIsPk());


        return true;
    }

    public List<Relation> getRelations(String entityName) {
        Entity entity = getEntity(entityName);
        return entity.getRelations();
    }

    /**
     * The passed object itself becomes the primary copy in entityName's list, and the prepare
     * methods set its isPrimary flag to true.
     */
    public boolean createRelation(String entityName, Relation relation) {
        Entity entity = getEntity(entityName);
        prepareRelation(entity, relation);
        return true;
    }


    /**
     * Relations are created in order and a failure stops the loop, leaving earlier relations in
     * place.
     */
    public boolean createRelations(String entityName, List<Relation> relations) {
        for (Relation relation : relations) {
            createRelation(entityName, relation);
        }
        return true;
    }

    /**
     * A missing relation throws a plain RuntimeException, which the
     * DataModelConfigurationException handlers in createEntity and updateRelation do not catch.
     */
    public Relation getRelation(String entityName, String relationName) {
        Entity entity = getEntity(entityName);
        return getRelation(entity, relationName);
    }

    /**
     * Only the primary side can be deleted. If the inverse is missing, the method throws before
     * anything changes. The FK flags are cleared on the side that holds the FK: the source for
     * ManyToOne and OneToOne, the target otherwise. Then both copies are removed.
     */
    public boolean deleteRelation(String entityName, String relationName) {
        Entity sourceEntity = getEntity(entityName);
        // A self-relation keeps both copies under one name in this entity; the primary was added
        // first, so this lookup by name finds it.
        Relation sourceRelation = getRelation(sourceEntity, relationName);
        if (sourceRelation.getIsPrimary()) {
            Entity targetEntity = getEntity(sourceRelation.getRelatedType());

            Relation targetRelation = getInverseRelation(sourceEntity, targetEntity, sourceRelation);
            if (targetRelation == null) {
                throw new DataModelConfigurationException("Could not find target relation");
            }
            if (sourceRelation.getCardinality() == Relation.Cardinality.ManyToOne
                    || sourceRelation.getCardinality() == Relation.Cardinality.OneToOne) {
                for (String columnName : sourceRelation.getRelatedColumns()) {
                    Column column = getColumn(sourceEntity, columnName);
                    column.setIsFk(false);
                }
            } else if (sourceRelation.getCardinality() == Relation.Cardinality.OneToMany
                    || sourceRelation.getCardinality() == Relation.Cardinality.OneToZeroOrOne) {
                for (String columnName : sourceRelation.getRelatedColumns()) {
                    Column column = getColumn(targetEntity, columnName);
                    column.setIsFk(false);
                }
            }
            // Both removals come after the flags are cleared, so if a column lookup above throws,
            // neither copy is removed.
            sourceEntity.getRelations().remove(sourceRelation);
            targetEntity.getRelations().remove(targetRelation);
        } else {
            throw new DataModelConfigurationException("Relation cant be deleted as it is not primary");
        }
        return true;
    }

    /**
     * Returns the first PK column in list order, or null when the entity has none;
     * getInverseRelation uses it for the OneToOne column check.
     */
    private Column getPrimaryColumn(Entity entity) {

        List<Column> columns = entity.getColumns();

        for (Column col : columns) {
            if (col.getIsPk()) {
                return col;
            }
        }

        return null;
    }

    /**
     * Updates the relation with provided relation object
     */
    public boolean updateRelation(String entityName, String relationshipName, Relation relation) {

        // The lookup comes first, so an unknown name throws before anything changes.
        Relation thisRelation = getRelation(entityName, relationshipName);
        if (thisRelation.getIsPrimary()) {
            // Deleting first frees the name in both entities and clears the FK flags, so the
            // replacement may reuse the same name and columns.
            deleteRelation(entityName, relationshipName);
            try {
                createRelation(entityName, relation);
                return true;
            } catch (DataModelConfigurationException e) {
                // The removed relation object is prepared again, which restores its inverse and FK
                // flags; if this also fails, that exception propagates instead of the wrapped one.
                createRelation(entityName, thisRelation);      //rollback
                throw new DataModelConfigurationException(e, "Failed to update this relation,Please check this relation properties are updatable");
            }
        } else {
            throw new DataModelConfigurationException("Relation can not be updated as it is not primary relation");
        }


    }


    /**
     * Validates the name and target, lets the method for the cardinality add the primary copy and
     * set the FK flags, then builds the inverse copy in the target.
     */
    private void prepareRelation(Entity sourceEntity, Relation relation) {

        // The name must be free in both entities because the inverse takes the same name; for a
        // self-relation both checks look at the same entity.
        if (doesRelationExist(sourceEntity, relation.getName())) {
            throw new DataModelConfigurationException("Relation already exist with name " + relation.getName() + " in entity" + sourceEntity.getEntityName());
        }

        if (!doesEntityExist(relation.getRelatedType())) {
            throw new DataModelConfigurationException("Related type entity does not exist " + relation.getRelatedType());
        }
        Entity targetEntity = getEntity(relation.getRelatedType());
        if (doesRelationExist(targetEntity, relation.getName())) {
            throw new DataModelConfigurationException("Relation already exist with name " + relation.getName() + "in entity " + targetEntity.getEntityName());
        }

        List<String> relatedColumns = relation.getRelatedColumns();

        if (relatedColumns.size() == 0) {
            throw new DataModelConfigurationException("At least one related column should exist in   " + Relation.Cardinality.ManyToOne.toString());
        }

        // These inverse cardinalities match the reverse map in getInverseRelation, so the pair can
        // be found again on delete; OneToZeroOrOne's inverse is ManyToOne.
        Relation.Cardinality targetCardinality = null;
        // Prepare FK relation (Eg: between order and customer, where fk is present in order table)
        if (Relation.Cardinality.ManyToOne == relation.getCardinality()) {
            prepareManyToOneRelation(sourceEntity, targetEntity, relation);
            targetCardinality = Relation.Cardinality.OneToMany;
        } else if (Relation.Cardinality.OneToMany == relation.getCardinality()) {
            prepareOneToManyRelation(sourceEntity, targetEntity, relation);
            targetCardinality = Relation.Cardinality.ManyToOne;
        } else if (Relation.Cardinality.OneToOne == relation.getCardinality()) {
            prepareOneToOneRelation(sourceEntity, targetEntity, relation);
            targetCardinality = Relation.Cardinality.OneToOne;
        } else if (Relation.Cardinality.OneToZeroOrOne == relation.getCardinality()) {
            prepareOneToZeroOrOneRelation(sourceEntity, targetEntity, relation);
            targetCardinality = Relation.Cardinality.ManyToOne;
        }
        // Built only after the primary copy was added, so any validation throw above leaves the
        // target untouched.
        Relation targetRelation = new Relation();
        targetRelation.setName(relation.getName());
        targetRelation.setCardinality(targetCardinality);
        targetRelation.setRelatedType(sourceEntity.getEntityName());
        // The qualified name joins the model's package to the name of the target entity, which is
        // the entity that holds this copy.
        targetRelation.setFullyQualifiedName(dataModel.getPackageName() + "." + targetEntity.getEntityName());
        targetRelation.setCascadeOptions(relation.getCascadeOptions());

        // A separate list, so each copy's related columns can be renamed on their own.
        List<String> relatedCols = new ArrayList<>(relation.getRelatedColumns());
        targetRelation.setRelatedColumns(relatedCols);
        targetRelation.setIsPrimary(false);
        targetEntity.getRelations().add(targetRelation);
    }

    /**
     * Many source rows point at one target row: the related columns are the source's FK columns
     * and are counted against the target's PK columns.
     */
    private void prepareManyToOneRelation(Entity sourceEntity, Entity targetEntity, Relation relation) {
        List<String> relatedColumns = relation.getRelatedColumns();
        // Example: one related column needs the target to have at most one PK column; a target
        // with no PK column also passes.
        if (relatedColumns.size() == 1) {
            Column sourceColumn = getColumn(sourceEntity, relatedColumns.get(0));
            if (!sourceColumn.getIsFk()) {
                List<Column> columns = getAllPKColumns(targetEntity);
                if (columns.size() > 1) {
                    throw new DataModelConfigurationException(" Relation with composite key is not possible " + relation.getName());
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                sourceColumn.setIsFk(true);

            } else {
                throw new DataModelConfigurationException("Related column is already FK " + sourceColumn.getName());
            }
        }
        // Example: related columns [orderId, lineNo] pass only if the target has exactly 2 PK
        // columns and neither source column is already FK. All columns are checked before the
        // relation is added, so a failure changes nothing.
        if (relatedColumns.size() > 1) {
            List<Column> compositeColumns = getAllPKColumns(targetEntity);
            if (compositeColumns.size() == relatedColumns.size()) {
                for (String columnName : relatedColumns) {
                    Column col = getColumn(sourceEntity, columnName);
                    if (col.getIsFk()) {
                        throw new DataModelConfigurationException("Related columns is already having Foreign key relation");
                    }
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                for (String columnName : relatedColumns) {
                    Column col = getColumn(sourceEntity, columnName);
                    col.setIsFk(true);
                }
            } else {
                throw new DataModelConfigurationException("Related columns size should be of same number of Pk columns in the target entitiy");
            }

        }
    }

    /**
     * Picks the relation on the target that points back at the source, has the opposite primary
     * flag, has the reversed cardinality and has the same number of related columns. A
     * candidate that fails the column check is passed over for the next one.
     */
    private Relation getInverseRelation(Entity sourceEntity, Entity targetEntity, Relation sourceRelation) {
        // Built on each call; each entry maps a cardinality to the one its inverse copy carries.
        Relation target = null;
        Map<Relation.Cardinality, Relation.Cardinality> reverseCardinality = new HashMap<Relation.Cardinality, Relation.Cardinality>() {
            {
                put(Relation.Cardinality.ManyToOne, Relation.Cardinality.OneToMany);
                put(Relation.Cardinality.OneToMany, Relation.Cardinality.ManyToOne);
                put(Relation.Cardinality.OneToOne, Relation.Cardinality.OneToOne);
                put(Relation.Cardinality.OneToZeroOrOne, Relation.Cardinality.ManyToOne);
            }
        };
        List<Relation> targetRelations = targetEntity.getRelations();
        candidates:
        for (Relation relation : targetRelations) {
            // The two copies carry opposite primary flags, so a primary source only matches a
            // non-primary copy and the other way round.
            if (relation.getIsPrimary() == !sourceRelation.getIsPrimary() && relation.getRelatedType().equals(sourceEntity.getEntityName())
                    && relation.getCardinality() == reverseCardinality.get(sourceRelation.getCardinality())) {
                // For OneToOne the candidate must list the source's first PK column.
                if (relation.getCardinality().equals(Relation.Cardinality.OneToOne)
                        && sourceRelation.getRelatedColumns().size() == relation.getRelatedColumns().size()) {
                    for (int i = 0; i < sourceRelation.getRelatedColumns().size(); i++) {
                        String primary = getPrimaryColumn(sourceEntity).getName();
                        if (!relation.getRelatedColumns().contains(primary)) // Assuming primary and foreign key column name is same.
                            continue candidates;
                    }
                    target = relation;
                    break;
                } else if ((relation.getCardinality().equals(Relation.Cardinality.ManyToOne) || relation.getCardinality().equals(Relation.Cardinality.OneToMany))
                        && sourceRelation.getRelatedColumns().size() == relation.getRelatedColumns().size()) {
                    // Every source column must appear in the candidate; with equal sizes the order
                    // does not matter, so [a, b] matches [b, a].
                    for (int i = 0; i < sourceRelation.getRelatedColumns().size(); i++) {
                        if (!relation.getRelatedColumns().contains(sourceRelation.getRelatedColumns().get(i))) // Assuming primary and foreign key column name is same.
                            continue candidates;
                    }
                    target = relation;
                    break;
                }
            }
        }
        // Null when no candidate passes; otherwise the first passing candidate.
        return target;
    }

    /**
     * Mirror of the ManyToOne case: the FK columns live in the target and are counted against the
     * source's PK columns.
     */
    private void prepareOneToManyRelation(Entity sourceEntity, Entity targetEntity, Relation relation) {
        List<String> relatedColumns = relation.getRelatedColumns();
        if (relatedColumns.size() == 1) {
            Column targetColumn = getColumn(targetEntity, relatedColumns.get(0));
            if (!targetColumn.getIsFk()) {
                List<Column> columns = getAllPKColumns(sourceEntity);
                if (columns.size() > 1) {
                    throw new DataModelConfigurationException(" Relation with composite key is not possible " + relation.getName());
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                // The flag goes on the target's column, which is why deleteRelation clears
                // OneToMany flags on the target.
                targetColumn.setIsFk(true);

            } else {
                throw new DataModelConfigurationException("Related column is already FK " + targetColumn.getName());
            }
        }
        if (relatedColumns.size() > 1) {
            List<Column> compositeColumns = getAllPKColumns(sourceEntity);
            if (compositeColumns.size() == relatedColumns.size()) {
                for (String columnName : relatedColumns) {
                    Column col = getColumn(targetEntity, columnName);
                    if (col.getIsFk()) {
                        throw new DataModelConfigurationException("Related columns is already having Foriegn key relation");
                    }
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                for (String columnName : relatedColumns) {
                    Column col = getColumn(targetEntity, columnName);
                    col.setIsFk(true);
                }
            } else {
                throw new DataModelConfigurationException("Related columns size should be of same number of Pk columns in the target entitiy");
            }

        }
    }

    /**
     * The primary side holds the FK: the related columns are its own PK columns, as in an imported
     * one-to-one. Their count must equal the PK count of both entities. For example, 2 source
     * PKs, 2 target PKs and 2 related columns pass. The FK check runs over the source's PK columns.
     */
    private void prepareOneToOneRelation(Entity sourceEntity, Entity targetEntity, Relation relation) {
        List<String> relatedColumns = relation.getRelatedColumns();
        List<Column> sourcePkColumns = getAllPKColumns(sourceEntity);
        List<Column> targetPkColumns = getAllPKColumns(targetEntity);
        if (sourcePkColumns.size() != relatedColumns.size()) {
            throw new DataModelConfigurationException("No of Pk columns is target is not same as source entity ");
        }
        if (relatedColumns.size() != targetPkColumns.size()) {
            throw new DataModelConfigurationException("No of related column size is not same as FK columns size ");
        }
        for (Column column : sourcePkColumns) {
            if (column.getIsFk()) {
                throw new DataModelConfigurationException("Related columns is already having Foriegn key relation");
            }
        }
        // a missing column throws here, before the relation is added
        for (String columnName : relatedColumns) {
            getColumn(sourceEntity, columnName);
        }
        relation.setIsPrimary(true);
        sourceEntity.getRelations().add(relation);
        for (String columnName : relatedColumns) {
            Column col = getColumn(sourceEntity, columnName);
            col.setIsFk(true);
        }
    }

    /**
     * Same shape as the OneToMany case, with the FK columns in the target; the single-column case
     * also refuses a not-null target column.
     */
    private void prepareOneToZeroOrOneRelation(Entity sourceEntity, Entity targetEntity, Relation relation) {
        List<String> relatedColumns = relation.getRelatedColumns();
        // Pk relation
        if (relatedColumns.size() == 1) {
            List<Column> columns = getAllPKColumns(sourceEntity);
            if (columns.size() > 1) {
                throw new DataModelConfigurationException(" Relation with composite key is not possible " + relation.getName());
            }
            Column targetColumn = getColumn(targetEntity, relatedColumns.get(0));
            if (!targetColumn.getIsFk()) {
                if (targetColumn.isNotNull()) {
                    throw new DataModelConfigurationException("OneToZeroOrOne relation is not possible for notnull true column " + targetColumn.getName());
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                targetColumn.setIsFk(true);

            } else {
                throw new DataModelConfigurationException("Related column is already FK " + targetColumn.getName());
            }
        }
        // Composite key relation
        if (relatedColumns.size() > 1) {
            // The composite case has no not-null check on the target columns.
            List<Column> compositeColumns = getAllPKColumns(sourceEntity);
            if (compositeColumns.size() == relatedColumns.size()) {
                for (String columnName : relatedColumns) {
                    Column col = getColumn(targetEntity, columnName);
                    if (col.getIsFk()) {
                        throw new DataModelConfigurationException("Related columns is already having Foriegn key relation");
                    }
                }
                relation.setIsPrimary(true);
                sourceEntity.getRelations().add(relation);
                for (String columnName : relatedColumns) {
                    Column col = getColumn(targetEntity, columnName);
                    col.setIsFk(true);
                }
            } else {
                throw new DataModelConfigurationException("Related columns size should be of same number of Pk columns in the target entitiy");
            }

        }
    }


    /**
     * Jackson maps the whole stream onto DataModel in one readValue call; I/O and parse failures
     * arrive as IOException and are wrapped.
     */
    private void initializeDataModel(InputStream ioStream) {
        try {
            // This RuntimeException is not an IOException, so it passes the catch below unchanged.
            if (ioStream == null) {
                throw new RuntimeException("Input stream could not be null ");
            }
            ObjectMapper mapper = new ObjectMapper();
            this.dataModel = mapper.readValue(ioStream, DataModel.class);

        } catch (IOException e) {
            throw new RuntimeException("Exception while loading Datamodel from file", e);
        }
    }

    /**
     * A missing column raises DataModelConfigurationException, so the rollback catches in
     * createEntity and updateRelation handle it.
     */
    private Column getColumn(Entity entity, String columnName) {
        List<Column> columns = entity.getColumns();
        for (Column entityColumn : columns) {
            if (entityColumn.getName().equals(columnName)) {
                return entityColumn;
            }
        }
        throw new DataModelConfigurationException("Column " + columnName + " does not exist in the Entity " + entity.getEntityName());
    }

    /**
     * Matches by name only, so both copies of a self-relation match its name.
     */
    private boolean doesRelationExist(Entity entity, String relationName) {
        Collection<Relation> relations = entity.getRelations();
        for (Relation relation : relations) {
            if (relation.getName().equals(relationName))
                return true;
        }
        return false;
    }

    /**
     * The first relation with the name in list order wins.
     */
    private Relation getRelation(Entity entity, String relationName) {
        Collection<Relation> relations = entity.getRelations();
        for (Relation relation : relations) {
            if (relation.getName().equals(relationName)) {
                return relation;
            }
        }
        throw new RuntimeException("Relation with name " + relationName + " does not exist in entity " + entity.getEntityName());
    }

    /**
     * Throws a plain RuntimeException, so createEntities fails before creating anything when any
     * name already exists; an empty list passes.
     */
    private void validateEntities(List<Entity> entities) {

        for (Entity entity : entities) {
            for (Entity existingEntity : this.getAllEntities()) {
                if (existingEntity.getEntityName().equals(entity.getEntityName())) {
                    throw new RuntimeException("Entity already exist with name" + entity.getEntityName());
                }
            }
        }
    }

    /*
    *getting all pk columns for a given entity
    * */

    private List<Column> getAllPKColumns(Entity entity) {

        // A new list in column order, empty when there is no PK; callers compare its size with
        // related-column counts.
        List<Column> columns = new ArrayList<>();
        for (Column column : entity.getColumns()) {
            if (column.getIsPk()) {
                columns.add(column);
            }
        }
        return columns;
    }

    /**
     * This is true if a ManyToOne relation or the primary side of a OneToOne lists the column, or
     * if the column is a PK and the entity has any OneToMany relation. No other cardinality
     * counts. An unknown column name throws.
     */
    private boolean doesColumnHasAtleastOneRelationship(Entity entity, String columnName) {
        // Looked up first, so an unknown name throws and the PK check below can test the Column
        // object itself.
        Column column = getColumn(entity, columnName);
        List<Relation> relations = entity.getRelations();
        for (Relation relation : relations) {
            if ((relation.getRelatedColumns().contains(columnName)) && (relation.getCardinality().equals(Relation.Cardinality.ManyToOne)
                    || relation.getIsPrimary() && relation.getCardinality().equals(Relation.Cardinality.OneToOne))
                    || ((getAllPKColumns(entity).contains(column)) && relation.getCardinality().equals(Relation.Cardinality.OneToMany))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renames in every relation of targetEntity that points at sourceEntity, not only the inverse
     * of one relation. remove drops the first occurrence and the new name is appended at the end.
     */
    private void renameTargetRelatedColumns(Entity sourceEntity, Entity targetEntity, String columnName, String newColumnName) {
        List<Relation> relations = targetEntity.getRelations();
        for (Relation relation : relations) {
            if (relation.getRelatedType().equals(sourceEntity.getEntityName())) {
                if (relation.getRelatedColumns().contains(columnName)) {
                    relation.getRelatedColumns().remove(columnName);
                    relation.getRelatedColumns().add(newColumnName);
                }
            }
        }
    }

    /**
     * Self-referencing relations are always included, whatever their columns. Other relations are
     * included only if they are ManyToOne or the primary side of a OneToOne, and list the column.
     */
    private List<Relation> getRelationsToColumn(Entity entity, String columnName) {
        // updateColumn uses this list to decide which relations get their related columns renamed.
        List<Relation> relations = new ArrayList<>();
        for (Relation relation : entity.getRelations()) {
            if (relation.getRelatedType().equals(entity.getEntityName())) {
                relations.add(relation);
            } else {
                if (relation.getCardinality().equals(Relation.Cardinality.ManyToOne)
                        || relation.getIsPrimary() && relation.getCardinality().equals(Relation.Cardinality.OneToOne)) {
                    if (relation.getRelatedColumns().contains(columnName)) {
                        relations.add(relation);
                    }
                }
            }
        }
        return relations;
    }
}
