/*
 * Mutable bean for one entity. It maps an entity name to a table and carries its insert, update
 * and refresh flags together with its columns and relations. It performs no validation, and
 * nothing ties the column or relation lists to the table name.
 */
package com.sytetro.studio.core.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One mapped table: its columns and the relations it takes part in.
 */
public class Entity {

    private String entityName;
    private String tableName;
    /**
     * Both dynamic flags and refreshEntity default to false.
     */
    private boolean dynamicInsert;
    private boolean dynamicUpdate;
    private boolean refreshEntity;
    /**
     * Both lists start empty and are returned live by their getters, so callers add columns and
     * relations in place. The setters swap in the caller's list itself.
     */
    private List<Column> columns = new ArrayList<>();
    private List<Relation> relations = new ArrayList<>();

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isDynamicInsert() {
        return dynamicInsert;
    }

    public void setDynamicInsert(boolean dynamicInsert) {
        this.dynamicInsert = dynamicInsert;
    }

    public boolean isDynamicUpdate() {
        return dynamicUpdate;
    }

    public void setDynamicUpdate(boolean dynamicUpdate) {
        this.dynamicUpdate = dynamicUpdate;
    }

    public boolean isRefreshEntity() {
        return refreshEntity;
    }

    public void setRefreshEntity(boolean refreshEntity) {
        this.refreshEntity = refreshEntity;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public List<Relation> getRelations() {
        return relations;
    }

    public void setRelations(List<Relation> relations) {
        this.relations = relations;
    }
}
