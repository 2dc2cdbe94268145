/*
 * Mutable bean describing an entity class for clients: its Java type and a list of fields, where
 * each field records its name, type reference, whether it is a list, and whether it may be null.
 */
package com.sytetro.studio.core.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of one imported entity class, as exposed to clients.
 */
public class EntityData {

    private String javaType;
    /**
     * Starts empty and is returned live by the getter, so fields are added to it in place.
     */
    private List<FieldData> fieldDataList = new ArrayList<>();

    public String getJavaType() {
        return javaType;
    }

    public void setJavaType(String javaType) {
        this.javaType = javaType;
    }

    public List<FieldData> getFieldDataList() {
        return fieldDataList;
    }

    public void setFieldDataList(List<FieldData> fieldDataList) {
        this.fieldDataList = fieldDataList;
    }

    /**
     * Static nested class, so it is created without an EntityData instance. Both list and
     * allowNull default to false, which makes a new field a single, non-null value until those
     * flags are set.
     */
    public static class FieldData {

        private String name;
        private String typeRef;
        private boolean list;
        private boolean allowNull;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeRef() {
            return typeRef;
        }

        public void setTypeRef(String typeRef) {
            this.typeRef = typeRef;
        }

        public boolean isList() {
            return list;
        }

        public void setList(boolean list) {
            this.list = list;
        }

        public boolean isAllowNull() {
            return allowNull;
        }

        public void setAllowNull(boolean allowNull) {
            this.allowNull = allowNull;
        }
    }
}
