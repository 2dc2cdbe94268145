/*
 * Mutable container for a service's data model. It stores the model's name and description, the
 * Java package, schema and catalog names, and its entities. It only holds values and performs no
 * checks.
 */
package com.sytetro.studio.core.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A service's data model: its entities and where they live (package, schema, catalog).
 */
public class DataModel {

    private String name;
    private String packageName;
    private String description;
    /**
     * Both the schema and catalog names may stay null when they are not set.
     */
    private String schemaName;
    private String catalogName;
    /**
     * Starts as an empty list. The getter returns this same list, so callers can add entities to
     * it in place; the setter replaces it entirely.
     */
    private List<Entity> entities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }
}
