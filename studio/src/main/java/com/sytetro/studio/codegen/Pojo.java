/*
 * Model read by code templates, with import registration for the generated class.
 */
package com.sytetro.studio.codegen;

import java.util.List;

public interface Pojo {

    String getPackage();

    String getName();

    String getClassVariableName();

    List<? extends Property> getProperties();

    String registerImport(String fqcn);

    FilterableSet getImports();

}
