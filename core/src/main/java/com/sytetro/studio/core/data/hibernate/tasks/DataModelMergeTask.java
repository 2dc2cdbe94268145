/*
 * Copies selected metadata from a source data model into the matching parts of a target model,
 * changing only the target. merge() always copies the model description. It then pairs each source
 * entity with the target entity whose name is the source name with its first letter upper-cased,
 * and skips source entities that have no match. Depending on the flags, it copies column SQL types
 * matched by column name, and relation names and primary flags for relations that match on
 * cardinality, related type and related columns.
 */
package com.sytetro.studio.core.data.hibernate.tasks;

import com.sytetro.studio.core.data.builder.DataModelBuilder;
import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.Relation;

import java.util.List;

/**
 * Merges the description, column sql types and relation names of a source data model into a target data model.
 */
public class DataModelMergeTask {

    /**
     * Read only; its model supplies the values to copy.
     */
    private DataModelBuilder srcDMBuilder;

    /**
     * Its model is modified in place by merge().
     */
    private DataModelBuilder trgDMBuilder;

    public DataModelMergeTask(final DataModelBuilder srcDMBuilder, final DataModelBuilder trgDMBuilder) {
        this.srcDMBuilder = srcDMBuilder;
        this.trgDMBuilder = trgDMBuilder;
    }

    public void merge(final boolean mergeColumns, final boolean mergeRelations) {
        DataModel srcModel = srcDMBuilder.getDataModel();
        DataModel trgModel = trgDMBuilder.getDataModel();

        trgModel.setDescription(srcModel.getDescription());
        // For example, "order" maps to "Order"; an empty entity name makes substring(0, 1) throw
        // StringIndexOutOfBoundsException.
        for (Entity srcEntity : srcModel.getEntities()) {
            // target entity names start with an upper case letter
            String targetEntityName =
                srcEntity.getEntityName().substring(0, 1).toUpperCase() + srcEntity.getEntityName().substring(1);
            if (trgDMBuilder.doesEntityExist(targetEntityName)) {
                Entity trgEntity = trgDMBuilder.getEntity(targetEntityName);

                if (mergeColumns) {
                    mergeColumns(srcDMBuilder, trgDMBuilder, srcEntity, trgEntity);
                }

                if (mergeRelations) {
                    mergeRelations(srcDMBuilder, trgDMBuilder, srcEntity, trgEntity);
                }
            }
        }
    }

    /**
     * Merge relations.
     * 
     * @param srcDataModel
     * @param trgDataModel
     * @param srcEntity
     * @param trgEntity
     */
    private void mergeRelations(final DataModelBuilder srcDataModel, final DataModelBuilder trgDataModel,
        final Entity srcEntity, final Entity trgEntity) {
        // Relations are looked up under each entity's own name in its own builder.
        List<Relation> thisRelations = srcDataModel.getRelations(srcEntity.getEntityName());
        List<Relation> thatRelations = trgDataModel.getRelations(trgEntity.getEntityName());
        for (Relation thisRelation : thisRelations) {

            // Every source relation is compared with every target relation, so one source relation
            // can update several target relations, and a later matching source relation overwrites
            // what an earlier one set.
            for (Relation thatRelation : thatRelations) {

                if (thisRelation.getCardinality().equals(thatRelation.getCardinality())) {
                    if (thisRelation.getRelatedType().equals(thatRelation.getRelatedType())) {
                        // Equal sizes plus containment is a loose match: source ["a","a"] and
                        // target ["a","b"] pass, since every source column appears in the target.
                        if (thisRelation.getRelatedColumns().size() == thatRelation.getRelatedColumns().size()) {
                            if (checkRelatedColumns(thisRelation.getRelatedColumns(), thatRelation.getRelatedColumns())) {
                                thatRelation.setName(thisRelation.getName());
                                thatRelation.setIsPrimary(thisRelation.getIsPrimary());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Merge columns.
     * 
     * @param srcDataModel
     * @param trgDataModel
     * @param srcEntity
     * @param trgEntity
     */
    private void mergeColumns(final DataModelBuilder srcDataModel, final DataModelBuilder trgDataModel,
        final Entity srcEntity, final Entity trgEntity) {

        // Driven by the target's columns, so columns that exist only in the source are ignored;
        // matching is by exact column name.
        for (Column trgColumn : trgEntity.getColumns()) {
            if (srcDataModel.doesColumnExist(srcEntity, trgColumn.getName())) {
                Column sourceColumn = srcDataModel.getColumn(srcEntity.getEntityName(), trgColumn.getName());
                trgColumn.setSqlType(sourceColumn.getSqlType());
            }
        }
    }

    /**
     * Check related columns.
     * 
     * @param srcRelatedColumns
     * @param trgRelatedColumns
     * @return true, if every source column is contained in the target columns
     */
    private boolean checkRelatedColumns(final List<String> srcRelatedColumns, final List<String> trgRelatedColumns) {
        // An empty source list returns true, so two relations that both have no related columns
        // count as matching.
        for (String column : srcRelatedColumns) {
            if (!trgRelatedColumns.contains(column)) {
                return false;
            }
        }
        return true;
    }
}
