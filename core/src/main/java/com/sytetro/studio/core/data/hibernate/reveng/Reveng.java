/*
 * Produces a Hibernate reverse-engineering XML document on a PrintWriter. Fill the package name,
 * schema pattern and table patterns through the setters before calling write. write emits the
 * prologue, then exclusion filters for the dialect's system schemas, then one include filter per
 * table pattern. It flushes the writer but leaves it open.
 */
package com.sytetro.studio.core.data.hibernate.reveng;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Hibernate reverse-engineering file: one table filter per table name pattern, each limited to the
 * schema pattern and mapped to the package name.
 */
public class Reveng {

    private String packageName;

    private String schemaFilter;

    private List<String> tableFilters = new ArrayList<String>();

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSchemaFilter(String schemaFilter) {
        this.schemaFilter = schemaFilter;
    }

    public List<String> getTableFilters() {
        return tableFilters;
    }

    public void setTableFilters(List<String> tableFilters) {
        this.tableFilters = tableFilters;
    }

    /**
     * The dialect picks the system schemas left out of the import.
     */
    public void write(PrintWriter pw, String dialect) {
        pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        pw.println("<!DOCTYPE hibernate-reverse-engineering PUBLIC \"-//Hibernate/Hibernate Reverse Engineering DTD 3.0//EN\""
            + " \"http://www.hibernate.org/dtd/hibernate-reverse-engineering-3.0.dtd\">");
        pw.println("<hibernate-reverse-engineering>");
        // A null dialect becomes empty, which matches no check in systemSchemas, so no system
        // schemas are excluded.
        String d = dialect == null ? "" : dialect.toLowerCase();
        // MySQL exposes its databases as catalogs, so the exclusions match on catalog there; for
        // example, a dialect containing "MySQLDialect" writes match-catalog="mysql" and not
        // match-schema.
        String matchAttr = d.contains("mysql") ? "match-catalog" : "match-schema";
        for (String schema : systemSchemas(d)) {
            pw.println("  <table-filter " + matchAttr + "=\"" + schema + "\" match-name=\".*\" exclude=\"true\"/>");
        }
        // An empty list writes only the exclusions. Every include filter carries the same schema
        // pattern and package, and a null one is written as an empty attribute.
        for (String filter : tableFilters) {
            pw.println("  <table-filter match-schema=\"" + escape(schemaFilter) + "\" match-name=\"" + escape(filter)
                + "\" package=\"" + escape(packageName) + "\"/>");
        }
        pw.println("</hibernate-reverse-engineering>");
        pw.flush();
    }

    /**
     * Expects the lowercased dialect. The first matching check wins, and any other dialect
     * excludes nothing.
     */
    private static String[] systemSchemas(String dialect) {
        if (dialect.contains("hsql")) {
            return new String[] {"INFORMATION_SCHEMA", "SYSTEM_LOBS"};
        }
        if (dialect.contains("postgres")) {
            return new String[] {"information_schema", "pg_catalog"};
        }
        if (dialect.contains("mysql")) {
            return new String[] {"information_schema", "mysql", "performance_schema", "sys"};
        }
        return new String[0];
    }

    private static String escape(String s) {
        // & is replaced first so that the entities added after it are not escaped a second time.
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
