/*
 * Mutable bean for one column of an entity, holding its Java-side and database-side names, type,
 * size, key generation, nullability and key flags. It only stores values: other code fills it and
 * reads it back.
 */
package com.sytetro.studio.core.data.model;

/**
 * A table column. Length and precision stay null when unknown, so the mapping writer leaves
 * them out.
 */
public class Column {

    private String name;
    private String dbColumnName;
    private String sqlType;
    private Integer length;
    private Integer precision;
    /**
     * Free-form generator name, null when none is set.
     */
    private String generator;
    /**
     * Defaults to false, so a column is nullable until this is set.
     */
    private boolean notNull;
    private String defaultValue;
    private boolean isPk;
    /**
     * A column may be both primary and foreign key, and both flags default to false.
     */
    private boolean isFk;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDbColumnName() {
        return dbColumnName;
    }

    public void setDbColumnName(String dbColumnName) {
        this.dbColumnName = dbColumnName;
    }

    public String getSqlType() {
        return sqlType;
    }

    public void setSqlType(String sqlType) {
        this.sqlType = sqlType;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getPrecision() {
        return precision;
    }

    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    public String getGenerator() {
        return generator;
    }

    public void setGenerator(String generator) {
        this.generator = generator;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Named getIsPk and not isPk, so bean introspection reports the property as "isPk"; renaming
     * the method changes that property name wherever it is mapped by accessor.
     */
    public boolean getIsPk() {
        return isPk;
    }

    public void setIsPk(boolean isPk) {
        this.isPk = isPk;
    }

    /**
     * Follows the same getIs naming as getIsPk, so the property is reported as "isFk".
     */
    public boolean getIsFk() {
        return isFk;
    }

    public void setIsFk(boolean isFk) {
        this.isFk = isFk;
    }
}
