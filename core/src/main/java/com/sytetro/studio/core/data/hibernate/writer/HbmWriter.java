/*
 * Writes a Hibernate mapping XML document for a DataModel through the element and attribute calls
 * of BaseXmlWriter. The constructor writes the document header first. writeDataModel then stores
 * the model and writes one class element per entity. Each class element holds an id or
 * composite-id, then property elements, then one element per relation. The package, schema and
 * catalog names come from the stored model, so writeDataModel must run before any entity or
 * relation is written.
 */
package com.sytetro.studio.core.data.hibernate.writer;

import com.sytetro.studio.core.data.model.Column;
import com.sytetro.studio.core.data.model.DataModel;
import com.sytetro.studio.core.data.model.Entity;
import com.sytetro.studio.core.data.model.Relation;
import com.sytetro.studio.core.xml.writer.BaseXmlWriter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HbmWriter extends BaseXmlWriter {

	/**
	 * Set by writeDataModel and read by the entity and relation writers. It is null before that
	 * call, so calling writeEntity directly first throws a NullPointerException.
	 */
	private DataModel globalDataModel;

	public HbmWriter(PrintWriter pw) {
		super(pw);
		// Runs here so the DOCTYPE for the Hibernate mapping 3.0 DTD comes before any element
		// written later.
		init();
	}

	@Override
	protected void init() {
		addVersion();

		writeDocType("hibernate-mapping",
				"-//Hibernate/Hibernate Mapping DTD 3.0//EN",
				"http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd");

	}

	public void writeDataModel(DataModel dataModel) {
		this.globalDataModel = dataModel;
		startElement("hibernate-mapping");

		writeEntities(dataModel.getEntities());

		endElement();
	}

	public void writeEntities(List<Entity> entities) {
		// A null or empty list writes nothing, but writeDataModel still opens and closes the root
		// element.
		if (entities == null || entities.isEmpty()) {
			return;
		}

		for (Entity en : entities) {
			writeEntity(en);
		}
	}

	public void writeEntity(Entity entity) {
		startElement("class");
		// The entity name is qualified with the model's package, e.g. package "app.data" and
		// entity "Customer" give "app.data.Customer".
		writeAttribute("entity-name", globalDataModel.getPackageName() + "."
				+ entity.getEntityName());
		writeAttribute("table", entity.getTableName().toLowerCase());
		// A non-empty schema name wins; otherwise the catalog is written, even if it is null.
		if (null == globalDataModel.getSchemaName()
				|| "".equals(globalDataModel.getSchemaName())) {
			writeAttribute("catalog", globalDataModel.getCatalogName());
		} else {
			writeAttribute("schema", globalDataModel.getSchemaName());
		}
		// The count of key columns picks the id form: zero gives a composite-id of every column,
		// two or more give a composite-id of the key columns, and exactly one gives an id element.
		boolean entityHasPK = false;
		int noOfPK = 0;
		for (Column column : entity.getColumns()) {
			if (column.getIsPk()) {
				entityHasPK = true;
				noOfPK++;
			}
		}
		// With no key, every column is already a key-property, so no property elements are
		// written.
		if (!entityHasPK) {
			writeTableIdWithoutPK(entity);
		} else {
			if (noOfPK > 1) {
				writeCompositeId(entity);
			} else {
				// columns already mapped by a many-to-one relation are skipped
				for (Column column : entity.getColumns()) {
					boolean mappedByManyToOne = false;
					for (Relation relation : entity.getRelations()) {
						if (relation.getCardinality().equals(
								Relation.Cardinality.ManyToOne)) {
							if (relation.getRelatedColumns().contains(
									column.getDbColumnName())) {
								mappedByManyToOne = true;
							}
						}
					}

					if (!mappedByManyToOne) {
						// Only the single key column is written here, as an id element before any
						// property. If a many-to-one relation covers that column, no id element is
						// written at all.
						if (column.getIsPk()) {
							writeColumn(column);
						}
					}
				}
			}
			// This second pass runs for both single and composite keys. It writes the non-key
			// columns as property elements and skips those listed in a many-to-one relation's
			// related columns. For example, a ManyToOne relation listing "dept_id" suppresses that
			// column, because the many-to-one element maps it. The match is an exact string
			// comparison with getDbColumnName.
			for (Column column : entity.getColumns()) {
				boolean mappedByManyToOne = false;
				for (Relation relation : entity.getRelations()) {
					if (relation.getCardinality().equals(
							Relation.Cardinality.ManyToOne)) {
						if (relation.getRelatedColumns().contains(
								column.getDbColumnName())) {
							mappedByManyToOne = true;
						}
					}
				}

				if (!mappedByManyToOne) {
					if (!column.getIsPk()) {
						writeColumn(column);
					}
				}
			}
		}
		// Relations always follow the id and the properties inside the class element.
		for (Relation relation : entity.getRelations()) {
			writeRelation(relation);
		}
		endElement();
	}

	// without a primary key every column becomes part of the composite id
	private void writeTableIdWithoutPK(Entity entity) {
		startElement("composite-id");
		writeAttribute("name", "id");
		// The id class is the bare entity name plus "Id", e.g. "OrderItemId", and is not
		// package-qualified like entity-name.
		writeAttribute("class", entity.getEntityName() + "Id");
		for (Column col : entity.getColumns()) {
			writeKeyProperty(col, false);
		}
		endElement();

	}

	/**
	 * Only key columns are written, in column order. writeEntity's second pass writes the
	 * remaining columns as properties.
	 */
	private void writeCompositeId(Entity entity) {
		startElement("composite-id");
		writeAttribute("name", "id");
		writeAttribute("class", entity.getEntityName() + "Id");
		for (Column col : entity.getColumns()) {
			if (col.getIsPk()) {
				writeKeyProperty(col, false);
			}
		}
		endElement();
	}

	private void writeKeyProperty(Column col, boolean writeGenerator) {
		startElement("key-property");
		writeAttribute("name", col.getName().toLowerCase());
		writeAttribute("type", col.getSqlType());
		writeColumnElement(col, writeGenerator);
		endElement();
	}

	@Override
	protected void writeColumn(Column column) {
		// Within writeEntity this is reached only for the single-key case and for non-key columns.
		if (column.getIsPk())
			writeIdElement(column);
		else
			writePropertyElement(column);
	}

	@Override
	protected void writeRelation(Relation relation) {
		// Fresh collections are built for each relation, so writeProperty's duplicate check only
		// covers this one call.
		ArrayList<Relation> writtenProperties = new ArrayList<Relation>();
		ArrayList<String> mappedColumns = new ArrayList<String>();
		writeProperty(relation, writtenProperties, mappedColumns, false);
	}

	private void writePropertyElement(Column column) {
		startElement("property");
		writeAttribute("name", column.getName().toLowerCase());
		writeAttribute("type", column.getSqlType());
		writeColumnElement(column, true);
		endElement();
	}

	private void writeIdElement(Column column) {
		startElement("id");
		writeAttribute("name", column.getName().toLowerCase());
		writeAttribute("type", column.getSqlType());
		writeColumnElement(column, true);
		endElement();

	}

	private void writeGeneratorElement(Column column) {

		// Non-key columns get no generator, even though writePropertyElement asks for one.
		if (!column.getIsPk()) {
			return;
		}
		startElement("generator");
		writeAttribute("class", column.getGenerator());
		if ("sequence".equals(column.getGenerator())) {
			startElement("param");
			writeAttribute("name", "sequence");
			writeElementText(column.getGenerator());
			endElement();
		}

		endElement();
	}

	private void writeColumnElement(Column column, boolean writeGenerator) {
		startElement("column");
		// Column names are lower-cased, like the table name in writeEntity.
		writeAttribute("name", column.getDbColumnName().toLowerCase());
		writeAttribute("length", column.getLength());
		writeAttribute("not-null", column.isNotNull());
		writeAttribute("precision", column.getPrecision());
		// A null or blank default adds no default attribute.
		if (column.getDefaultValue() != null
				&& column.getDefaultValue().trim().length() > 0) {
			writeAttribute("default", "&quot;" + column.getDefaultValue()
					+ "&quot;");
		}
		endElement();
		// The generator is written after the column element is closed, so it is a sibling of the
		// column inside the id or property element.
		if (writeGenerator) {
			writeGeneratorElement(column);
		}
	}

	private void writeProperty(Relation property,
			Collection<Relation> writtenProperties,
			Collection<String> mappedColumns, boolean isComposite) {

		// Returns early if this relation is already in the collection.
		if (writtenProperties.contains(property))
			return;
		writtenProperties.add(property);

		// A null cardinality, or any value other than the three handled, writes nothing.
		if (property.getCardinality() != null) {
			if (property.getCardinality().equals(
					Relation.Cardinality.ManyToOne)) {
				writeManyToOneProperty(property, writtenProperties,
						mappedColumns);
			} else if (property.getCardinality().equals(
					Relation.Cardinality.OneToOne)) {
				writeOneToOneProperty(property, writtenProperties, mappedColumns);
			} else if (property.getCardinality().equals(
					Relation.Cardinality.OneToMany)) {
				writeToManyProperty(property, writtenProperties, mappedColumns);
			}
		}
	}

	/**
	 * Joins characters with the separator, e.g. {'a','b','c'} with "," gives "a,b,c". An empty
	 * array gives "" and null gives null.
	 */
	public static String toString(char[] array, String sep) {
		if (array == null)
			return null;
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < array.length; i++) {
			sb.append(String.valueOf(array[i]));

			if (i < array.length - 1) {
				sb.append(sep);
			}
		}

		return sb.toString();
	}

	private void insertUpdateFalse(Map<String, String> attrs) {
		attrs.put("update", "false");
		attrs.put("insert", "false");
	}

	private Map<String, String> getPropertyAttributes(Relation property) {
		return getPropertyAttributes(property, "type");
	}

	private Map<String, String> getPropertyAttributes(Relation property,
			String typeAttr) {
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		attrs.put("name", property.getName());
		// The type is added only when the fully qualified name is non-blank, but its value comes
		// from the package plus the related type, not from that name.
		if (!isNullOrEmpty(property.getFullyQualifiedName()))
			attrs.put(typeAttr, globalDataModel.getPackageName() + "."
					+ property.getRelatedType());
		return attrs;
	}

	public static boolean isNullOrEmpty(String s) {
		if (s == null)
			return true;
		// Whitespace-only strings count as empty.
		if (s.trim().length() == 0)
			return true;
		return false;
	}

	private void writeToManyProperty(Relation property,
			Collection<Relation> writtenProperties,
			Collection<String> mappedColumns) {

		startElement("set");
		writeAttribute("name", property.getName());

		// The table is the last dot-separated part of the fully qualified name, lower-cased, e.g.
		// "app.data.OrderLine" gives "orderline". A name with no dot is used whole, because
		// lastIndexOf returns -1.
		writeAttribute(
				"table",
				property.getFullyQualifiedName()
						.substring(
								property.getFullyQualifiedName().lastIndexOf(
										".") + 1).toLowerCase());
		writeAttribute("inverse", true);
		writeAttribute("lazy", true);
		writeAttribute("fetch", "select");

		// Each related column becomes a column child of the key element, in list order.
		startElement("key");
		for (String relatedColumn : property.getRelatedColumns()) {
			startElement("column");
			writeAttribute("name", relatedColumn);
			endElement();
		}
		endElement();

		startElement("one-to-many");
		writeAttribute("class", globalDataModel.getPackageName() + "."
				+ property.getRelatedType());

		endElement();

		endElement();

	}

	private void writeOneToOneProperty(Relation property,
			Collection<Relation> writtenProperties,
			Collection<String> mappedColumns) {
		Map<String, String> propertyAttrs = getPropertyAttributes(property,
				"class");
		boolean isReadOnly = false;
		if (isReadOnly) {
			insertUpdateFalse(propertyAttrs);
			propertyAttrs.put("fetch", "select");
		}
		// Primary relations are marked constrained.
		if(property.getIsPrimary())
			propertyAttrs.put("constrained","true");
		// addElement leaves the element open with the given attributes, and the endElement below
		// closes it. The LinkedHashMap keeps the attributes in insertion order.
		addElement("one-to-one", propertyAttrs);

		endElement();

	}

	private void writeManyToOneProperty(Relation property,
			Collection<Relation> writtenProperties,
			Collection<String> mappedColumns) {

		Map<String, String> propertyAttrs = new LinkedHashMap<String, String>();
		// The many-to-one name is the related type, unlike the other relation kinds, which use the
		// relation's own name.
		propertyAttrs.put("name", property.getRelatedType());
		if (!isNullOrEmpty(property.getFullyQualifiedName()))
			propertyAttrs.put("class", globalDataModel.getPackageName() + "."
					+ property.getRelatedType());
		propertyAttrs.put("fetch", "select");

		addElement("many-to-one", propertyAttrs);
		// Each related column is nested inside the open many-to-one element before it is closed.
		for (String ci : property.getRelatedColumns()) {
			startElement("column");
			writeAttribute("name",ci);
			endElement();
		}
		endElement();

	}
}
