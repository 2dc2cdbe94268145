/*
 * Builds a DataModel and a list of EntityData from the class mappings of a Hibernate
 * Configuration. configure() must supply the configuration before start() runs. For each
 * persistent class, start() turns the properties into Relation objects through addRelation. It
 * then passes them to addEntities, which builds the Entity and its Column list from the mapped
 * table, and to generateDataObject, which records the class's Java fields. The service id and
 * package name set beforehand become the model's name and package and prefix some relation names.
 * The model is visible through getDataModel() only after the loop over all classes ends.
 */
package com.sytetro.studio.core.data.hibernate.exporters;

import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.EntityData;
import com.sytetro.studio.core.data.model.Relation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.cfg.Configuration;
import org.hibernate.mapping.ForeignKey;
import org.hibernate.mapping.ManyToOne;
import org.hibernate.mapping.OneToMany;
import org.hibernate.mapping.OneToOne;
import org.hibernate.mapping.PersistentClass;
import org.hibernate.mapping.PrimaryKey;
import org.hibernate.mapping.Property;
import org.hibernate.mapping.Selectable;
import org.hibernate.mapping.Set;
import org.hibernate.mapping.SimpleValue;
import org.hibernate.mapping.Table;
import org.hibernate.mapping.Value;
import org.hibernate.tool.hbm2x.GenericExporter;

/***
 * 
 * 
 *         Hibernate exporter to create corresponding DataModel
 *
 */
public class DataModelExporter extends GenericExporter {

    /**
     * Must be set by configure() before start() runs, since start() reads its class mappings
     * straight away.
     */
    private Configuration cfg;

    private String serviceId;

    private String packageName;
    
    /**
     * Maps a JDBC type code to the short type name that addColumnsToEntity puts in place of the
     * Hibernate type name. It is filled at construction by calling the overridable
     * createDataTypeMapping(), so a subclass override runs before that subclass's own fields are
     * initialized.
     */
    private HashMap<Integer, String> dataTypeMapping=createDataTypeMapping();

    /**
     * Saved java classes which needs to get exposed as data,create an entitydata object and save it in a list
     */
    private List<EntityData> entityData;

    /**
     * Stays null until start() finishes; start() builds the model in a local variable and assigns
     * it here as its last step.
     */
    private DataModel dataModel = null;

    @SuppressWarnings("unchecked")
    public void configure(Configuration cfg) {
        this.cfg = cfg;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName){
        this.packageName = packageName;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Creates the list on first use. Each start() appends one entry per persistent class and
     * nothing clears the list, so calling start() a second time adds every class again.
     */
    public List<EntityData> getEntityData() {
        if (entityData == null) {
            entityData = new ArrayList<>();
        }
        return entityData;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void start() {
        // Each pass of the outer loop handles one persistent class completely: relations first,
        // then the entity with its columns, then the field data.
        Iterator<PersistentClass> classMappings = cfg.getClassMappings();
        DataModel model = new DataModel();
        model.setName(serviceId);
        model.setPackageName(packageName);
        // No description is taken from the mapping.
        model.setDescription(null);
        ArrayList<Entity> entityList = new ArrayList<>();
        model.setEntities(entityList);
        while (classMappings.hasNext()) {
            PersistentClass persistentClass = classMappings.next();

            List<Relation> relations = new ArrayList<>();
            Iterator<Property> propItr = persistentClass.getPropertyIterator();
            // Numbers this class's relations, starting again at 1 for every class. addRelation
            // returns the number advanced by one for each relation it adds, so relation names end
            // in _1, _2 and so on. A property that adds no relation leaves the number unchanged.
            int count = 1;

            // getting the relation information from properties
            while (propItr.hasNext()) {
                // Reset for each property. Only a one-to-one whose foreign key direction prints as
                // fromParent, compared ignoring case, is marked as the primary side of its
                // relation.
                boolean isOneToOnePrimary = false;
                Property prop = propItr.next();
                Value value = prop.getValue();
                if (value.isSimpleValue() && value instanceof OneToOne) {
                    OneToOne oneToOne = (OneToOne) value;
                    String foreignKeyType = oneToOne.getForeignKeyType().toString();
                    if (foreignKeyType.equalsIgnoreCase("fromParent")) {
                        isOneToOnePrimary = true;
                    }
                }
                count = addRelation(prop, value, relations, count, isOneToOnePrimary);
            }

            // The relations list is handed over as is, so the entity holds the same list that was
            // filled above.
            addEntities(persistentClass, entityList, model, relations);
            generateDataObject(persistentClass);
        }
        dataModel = model;

    }

    /* Generate the EntityData from PersistentClass object */
    private void generateDataObject(PersistentClass persistentClass) {
        // The class must have an identifier property whose value is a SimpleValue, because the
        // cast and the getTypeName call below rely on it.
        EntityData edata = new EntityData();
        edata.setJavaType(persistentClass.getClassName());
        EntityData.FieldData fieldData;
        Property p = persistentClass.getIdentifierProperty();
        fieldData = new EntityData.FieldData();
        // The identifier always comes first in the field list and is typed by its Hibernate type
        // name. Unlike the other fields, its list and null flags are left unset.
        fieldData.setName(p.getName());
        fieldData.setTypeRef(((SimpleValue) p.getValue()).getTypeName());
        edata.getFieldDataList().add(fieldData);
        Iterator<Property> propIt = persistentClass.getPropertyIterator();
        while (propIt.hasNext()) {
            Property fieldProp = propIt.next();
            fieldData = new EntityData.FieldData();
            fieldData.setName(fieldProp.getName());
            // Association fields take the referenced entity name from getTypeRef. A Set property
            // is flagged as a list, and the null flag copies the mapped value's nullability.
            fieldData.setTypeRef(getTypeRef(fieldProp.getValue()));
            fieldData.setList(fieldProp.getValue() instanceof Set);
            fieldData.setAllowNull(fieldProp.getValue().isNullable());
            edata.getFieldDataList().add(fieldData);
        }
        getEntityData().add(edata);
    }

    /* Return the typeRef from the Value */
    private String getTypeRef(Value value) {
        // The association types are tested before SimpleValue, which they extend; otherwise they
        // would take the SimpleValue branch. A Set takes the type of its element, a one-to-many or
        // a many-to-one. Null is returned when no branch matches.
        String typeRef = null;
        if (value instanceof Set) {
            typeRef = getTypeRef(((Set) value).getElement());
        } else if (value instanceof ManyToOne) {
            typeRef = ((ManyToOne) value).getReferencedEntityName();
        } else if (value instanceof OneToMany) {
            typeRef = ((OneToMany) value).getReferencedEntityName();
        } else if (value instanceof OneToOne) {
            typeRef = ((OneToOne) value).getReferencedEntityName();
        } else if (value instanceof SimpleValue) {
            // A SimpleValue whose type reports no returned class leaves the result null.
            if (((SimpleValue) value).getType().getReturnedClass() != null) {
                typeRef = ((SimpleValue) value).getType().getReturnedClass().getCanonicalName();
            }
        }
        return typeRef;
    }
    
    protected HashMap<Integer, String> createDataTypeMapping() {

        // Only these four JDBC types get a short name. For example, a VARCHAR column gets
        // "string", while a NUMERIC column keeps the Hibernate type name set first.
        HashMap<Integer, String> dataTypeMapping = new HashMap<Integer, String>();
        dataTypeMapping.put(java.sql.Types.INTEGER, "integer");
        dataTypeMapping.put(java.sql.Types.VARCHAR, "string");
        dataTypeMapping.put(java.sql.Types.FLOAT, "float");
        dataTypeMapping.put(java.sql.Types.DATE, "date");
        return dataTypeMapping;
    }
    /*
     * creates entity objects from table information and also adds relations to each entity
     */
    @SuppressWarnings("unchecked")
    private void addEntities(PersistentClass persistentClass, ArrayList<Entity> entityList, DataModel model,
            List<Relation> relations) {
        Entity entity = new Entity();
        // The entity name is the class name after its last dot, so com.acme.Order gives Order. A
        // class name without a dot is kept whole, because lastIndexOf returns -1 and the substring
        // then starts at 0.
        entity.setEntityName(persistentClass.getClassName().substring(persistentClass.getClassName().lastIndexOf(".") + 1));
        entity.setTableName(persistentClass.getTable().getName());
        entity.setDynamicUpdate(persistentClass.useDynamicUpdate());
        entity.setDynamicInsert(persistentClass.useDynamicInsert());
        entity.setRefreshEntity(false);
        // Every class writes its own table's schema and catalog into the shared model, so after
        // start() the model carries those of the last class mapped.
        model.setSchemaName(persistentClass.getTable().getSchema());
        model.setCatalogName(persistentClass.getTable().getCatalog());

        ArrayList<Column> columnList = new ArrayList<>();
        entity.setColumns(columnList);
        // columnList is the same list the entity holds, so columns added below appear in the
        // entity even though it is already in the model's list.
        entityList.add(entity);
        entity.setRelations(relations);

        Table table = persistentClass.getTable();

        // May be null; no column of the table is then marked as primary key.
        PrimaryKey pk = table.getPrimaryKey();

        Iterator<org.hibernate.mapping.Column> columnItr = table.getColumnIterator();
        while (columnItr.hasNext()) {

            org.hibernate.mapping.Column column = columnItr.next();
            // A new foreign key iterator is passed for each column because addColumnsToEntity
            // reads it to the end while checking that column.
            addColumnsToEntity(columnList, column, pk, table.getForeignKeyIterator());
        }
    }

    /* Add column details to an entity */
    @SuppressWarnings("unchecked")
    protected void addColumnsToEntity(ArrayList<Column> columnList, org.hibernate.mapping.Column column, PrimaryKey pk,
            Iterator fk) {
        Column newColumn = new Column();
        // The name is lower-cased so it can be matched against foreign key columns below, while
        // dbColumnName keeps the table's own spelling.
        newColumn.setName(column.getName().toLowerCase());
        // The SQL type starts as the Hibernate type name and is replaced when the column's JDBC
        // type code is a key of dataTypeMapping.
        newColumn.setSqlType(column.getValue().getType().getName());
        if(dataTypeMapping.containsKey(column.getSqlTypeCode())){
        	newColumn.setSqlType(dataTypeMapping.get(column.getSqlTypeCode()));
        }
        newColumn.setDbColumnName(column.getName());
        newColumn.setPrecision(column.getPrecision());
        // The generator comes from a one-to-one or many-to-one value's strategy and is otherwise
        // null. A primary key column then takes its SimpleValue's strategy instead, overriding
        // both branches.
        if (column.getValue().isSimpleValue() && column.getValue() instanceof OneToOne) {
            newColumn.setGenerator(((OneToOne) column.getValue()).getIdentifierGeneratorStrategy());
        } else if(column.getValue().isSimpleValue() && column.getValue() instanceof ManyToOne) {
            newColumn.setGenerator(((ManyToOne) column.getValue()).getIdentifierGeneratorStrategy());
        } else {
            newColumn.setGenerator(null);
        }
        newColumn.setLength(column.getLength());
        newColumn.setNotNull(!column.isNullable());
        newColumn.setDefaultValue(column.getDefaultValue());
        if (null != pk && pk.containsColumn(column)) {
            newColumn.setIsPk(true);
            newColumn.setGenerator(((SimpleValue) column.getValue()).getIdentifierGeneratorStrategy());
        }
        // A column is marked as a foreign key when any column of any foreign key of the table has
        // the same name, ignoring case.
        while (fk.hasNext()) {
            ForeignKey foreignKey = (ForeignKey) fk.next();
            Iterator<org.hibernate.mapping.Column> colItr = foreignKey.getColumnIterator();
            while (colItr.hasNext()) {
                org.hibernate.mapping.Column fkColumn = colItr.next();
                if (fkColumn.getName().toLowerCase().equals(newColumn.getName())) {
                    newColumn.setIsFk(true);
                }
            }
        }
        columnList.add(newColumn);
    }

    /*
     * add relations to an entity from the org.hibernate.mapping information
     */
    @SuppressWarnings("unchecked")
	protected int addRelation(Property prop, Value value, List<Relation> relations, int count, boolean isOneToOnePrimary) {
        // Builds at most one Relation for the property and appends it to relations, returning
        // count plus one when it does. For simple values it handles one-to-one and many-to-one.
        // For other values it handles only a Set whose element is a one-to-many or a many-to-one.
        // Any other value adds nothing and returns count unchanged.
        Relation relation = new Relation();
        if (value.isSimpleValue()) {

            if (value instanceof OneToOne) {
                String entityName = ((OneToOne) value).getEntityName();
                relation.setFullyQualifiedName(entityName);
                // The name is the owning entity's short name plus the running number. For example,
                // entity com.acme.Order with count 1 gives Order_1 and leaves count at 2. The
                // related type is the short name of the referenced entity.
                relation.setName(entityName.substring(entityName.lastIndexOf(".") + 1) + "_" + count++);
                String referencedEntityName = ((OneToOne) value).getReferencedEntityName();
                String relatedType = referencedEntityName.substring(referencedEntityName.lastIndexOf(".") + 1);
                relation.setRelatedType(relatedType);
                List<String> colList = new ArrayList<>();
                // The related columns are the value's own columns, lower-cased so they compare
                // with the Column names built in addColumnsToEntity.
                Iterator<Selectable> colItr = ((OneToOne) value).getColumnIterator();
                while (colItr.hasNext()) {
                    org.hibernate.mapping.Column colOrg = (org.hibernate.mapping.Column) colItr.next();
                    String col = colOrg.getName().toLowerCase();
                    colList.add(col);
                }
                relation.setRelatedColumns(colList);
                relation.setCardinality(Relation.Cardinality.OneToOne);
                // Cascade options are parsed from the property's cascade string.
                relation.setCascadeOptions(Relation.CascadeOption.fromString(prop.getCascade()));
                
				relation.setIsPrimary(isOneToOnePrimary);
                relations.add(relation);
            } else if (value instanceof ManyToOne) {

                String tableName = value.getTable().getName();
                // The fully qualified name joins packageName with the value's table name, first
                // letter upper-cased. With package com.acme, table customer and count 2, this
                // gives com.acme.Customer and the name customer_2. The table name must be
                // non-empty for substring(0, 1).
                relation.setFullyQualifiedName(packageName + "." + tableName.substring(0, 1).toUpperCase() + tableName.substring(1));
                relation.setName(tableName + "_" + count++);
                String referencedEntityName = ((ManyToOne) value).getReferencedEntityName();
                String relatedType = referencedEntityName.substring(referencedEntityName.lastIndexOf(".") + 1);
                relation.setRelatedType(relatedType);
                List<String> colList = new ArrayList<>();
                Iterator<Selectable> colItr = ((ManyToOne) value).getColumnIterator();
                while (colItr.hasNext()) {
                    org.hibernate.mapping.Column colOrg = (org.hibernate.mapping.Column) colItr.next();
                    String col = colOrg.getName().toLowerCase();
                    colList.add(col);
                }
                relation.setRelatedColumns(colList);
                relation.setCardinality(Relation.Cardinality.ManyToOne);
                relation.setCascadeOptions(Relation.CascadeOption.fromString(prop.getCascade()));
                // The many-to-one side is never marked as primary.
                relation.setIsPrimary(false);
                relations.add(relation);
            }
        }

        // if not simplevalue
        if (!value.isSimpleValue()) {

            // Only a Set collection is handled; non-simple values of any other kind add no
            // relation.
            if (value instanceof Set) {

                // OneToMany
					if (((Set) value).getElement() instanceof OneToMany) {
	
	                    // For a one-to-many element, the names come from the element's table and
	                    // the related type from its associated class. The related columns are the
	                    // collection key's columns, and the relation is marked as primary.
	                    String tableName = ((OneToMany) ((Set) value).getElement()).getTable().getName();
	                    relation.setFullyQualifiedName(packageName + "." + tableName.substring(0, 1).toUpperCase() + tableName.substring(1));
	                    relation.setName(((OneToMany) ((Set) value).getElement()).getTable().getName() + "_" + count++);
	                    String referencedEntityName = ((OneToMany) ((Set) value).getElement()).getAssociatedClass().getClassName();
	                    String relatedType = referencedEntityName.substring(referencedEntityName.lastIndexOf(".") + 1);
	                    relation.setRelatedType(relatedType);
	                    List<String> colList = new ArrayList<>();
	                    Iterator<Selectable> colItr = ((Set) value).getKey().getColumnIterator();
	                    while (colItr.hasNext()) {
	                        org.hibernate.mapping.Column colOrg = (org.hibernate.mapping.Column) colItr.next();
	                        String col = colOrg.getName().toLowerCase();
	                        colList.add(col);
	                    }
	                    relation.setRelatedColumns(colList);
	                    relation.setCardinality(Relation.Cardinality.OneToMany);
	                    relation.setCascadeOptions(Relation.CascadeOption.fromString(prop.getCascade()));
	                    relation.setIsPrimary(true);
	                    relations.add(relation);
                }
                // ManyToOne
				if (((Set) value).getElement() instanceof ManyToOne) {
	
	                    // A many-to-one element inside a Set, the many-to-many form, records the
	                    // collection key's columns as related columns and the element's own
	                    // columns as mapped columns. It is stored with ManyToOne cardinality and
	                    // marked as primary. The two element checks test different types, so at
	                    // most one relation is added.
	                    String tableName = ((ManyToOne) ((Set) value).getElement()).getTable().getName();
	                    relation.setFullyQualifiedName(packageName + "." + tableName.substring(0, 1).toUpperCase() + tableName.substring(1));
	                    relation.setName(((ManyToOne) ((Set) value).getElement()).getTable().getName() + "_" + count++);
	                    String referencedEntityName = ((ManyToOne) ((Set) value).getElement()).getReferencedEntityName();
	                    String relatedType = referencedEntityName.substring(referencedEntityName.lastIndexOf(".") + 1);
	                    relation.setRelatedType(relatedType);
	                    List<String> relatedColumnList = new ArrayList<>();
	                    Iterator<Selectable> relatedColumnItr = ((Set) value).getKey().getColumnIterator();
	                    while (relatedColumnItr.hasNext()) {
	                        org.hibernate.mapping.Column colOrg = (org.hibernate.mapping.Column) relatedColumnItr.next();
	                        relatedColumnList.add(colOrg.getName().toLowerCase());
	                    }
	                    relation.setRelatedColumns(relatedColumnList);
	                    List<String> mappedColumnList = new ArrayList<>();
	                    Iterator<Selectable> mappedColumnItr = ((Set) value).getElement().getColumnIterator();
	                    while (mappedColumnItr.hasNext()) {
	                        org.hibernate.mapping.Column colOrg = (org.hibernate.mapping.Column) mappedColumnItr.next();
	                        mappedColumnList.add(colOrg.getName().toLowerCase());
	                    }
	                    relation.setMappedColumns(mappedColumnList);
	                    relation.setCardinality(Relation.Cardinality.ManyToOne);
	                    relation.setCascadeOptions(Relation.CascadeOption.fromString(prop.getCascade()));
	                    relation.setIsPrimary(true);
	                    relations.add(relation);
                }

            }

        }

        return count;
    }

}
