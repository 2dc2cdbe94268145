/*
 * Mutable bean for one relation of an entity. It stores the related type, the columns on each
 * side, a cardinality and a primary flag, plus the cascade styles. CascadeOption.fromString turns
 * a Hibernate cascade attribute into the list that cascadeOptions holds.
 */
package com.sytetro.studio.core.data.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A relation from its entity to relatedType over relatedColumns (the FK columns or, on the
 * one side, the columns pointing back).
 */
public class Relation {

    public enum Cardinality {
        /**
         * OneToZeroOrOne is kept distinct from OneToOne, which lets the relation be optional.
         */
        OneToOne, OneToMany, ManyToOne, OneToZeroOrOne
    }

    /**
     * Hibernate's cascade styles.
     */
    public enum CascadeOption {
        /**
         * Constant names are the Hibernate style names upper-cased, with "-" replaced by "_",
         * which is the form fromString looks up.
         */
        ALL, ALL_DELETE_ORPHAN, SAVE_UPDATE, PERSIST, MERGE, DELETE, DELETE_ORPHAN, LOCK, REFRESH, EVICT, REPLICATE;

        /**
         * Reads a Hibernate cascade string such as "save-update, delete"; null and "none" give an
         * empty list.
         */
        public static List<CascadeOption> fromString(String cascade) {
            List<CascadeOption> options = new ArrayList<>();
            if (cascade == null) {
                return options;
            }
            // An empty string or a doubled comma yields empty segments, which the isEmpty check
            // skips.
            for (String style : cascade.split(",")) {
                // An English locale keeps the upper-casing of "i" locale-independent, so
                // "delete-orphan" still gives DELETE_ORPHAN under a Turkish default locale.
                String name = style.trim().toUpperCase(Locale.ENGLISH).replace('-', '_');
                if (!name.isEmpty() && !name.equals("NONE")) {
                    options.add(valueOf(name));
                }
            }
            return options;
        }
    }

    private String name;
    private String fullyQualifiedName;
    private String relatedType;
    /**
     * Both column lists start empty and are returned live by their getters.
     */
    private List<String> relatedColumns = new ArrayList<>();
    private List<String> mappedColumns = new ArrayList<>();
    private Cardinality cardinality;
    /**
     * Defaults to false, and is read through getIsPrimary, so bean introspection names the
     * property "isPrimary".
     */
    private boolean isPrimary;
    /**
     * Starts empty, meaning no cascading, the same result fromString gives for null or "none".
     */
    private List<CascadeOption> cascadeOptions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullyQualifiedName() {
        return fullyQualifiedName;
    }

    public void setFullyQualifiedName(String fullyQualifiedName) {
        this.fullyQualifiedName = fullyQualifiedName;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public List<String> getRelatedColumns() {
        return relatedColumns;
    }

    public void setRelatedColumns(List<String> relatedColumns) {
        this.relatedColumns = relatedColumns;
    }

    public List<String> getMappedColumns() {
        return mappedColumns;
    }

    public void setMappedColumns(List<String> mappedColumns) {
        this.mappedColumns = mappedColumns;
    }

    public Cardinality getCardinality() {
        return cardinality;
    }

    public void setCardinality(Cardinality cardinality) {
        this.cardinality = cardinality;
    }

    public boolean getIsPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public List<CascadeOption> getCascadeOptions() {
        return cascadeOptions;
    }

    public void setCascadeOptions(List<CascadeOption> cascadeOptions) {
        this.cascadeOptions = cascadeOptions;
    }
}
