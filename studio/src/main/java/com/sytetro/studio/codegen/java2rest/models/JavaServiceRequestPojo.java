/*
 * Template model for a request class built from one composed parameter. The class's package and
 * simple name come from splitting the parameter type's FQCN, and each nested parameter becomes one
 * property, in order. Imports are tracked per instance in a context scoped to that package.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.commons.util.StringUtils;
import com.sytetro.studio.codegen.FilterableSet;
import com.sytetro.studio.codegen.ImportContextProvider;
import com.sytetro.studio.codegen.Pojo;
import com.sytetro.studio.codegen.Property;
import com.sytetro.studio.codegen.util.NamingUtils;
import com.sytetro.studio.javaservice.models.rest.ComposedParameter;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.Pair;

public class JavaServiceRequestPojo implements Pojo {

    private final ComposedParameter parameter;
    private final String packageName;
    private final String name;
    private final ImportContextProvider contextProvider;
    private final List<Property> properties;

    public JavaServiceRequestPojo(final ComposedParameter parameter) {
        this.parameter = parameter;
        // For example, "a.b.OrderRequest" gives package "a.b" and name "OrderRequest".
        Pair<String, String> packageAndClass = StringUtils.splitPackageAndClass(parameter.getType().getClassFqcn());
        packageName = packageAndClass.getLeft();
        name = packageAndClass.getRight();
        // Types from this package, from java.lang, or with a blank package are used by simple name
        // with no import entry.
        this.contextProvider = new ImportContextProvider(packageName, Collections.emptySet());
        // Properties are built once here, so later changes to the nested parameter list are not
        // reflected.
        properties = parameter.getNestedParameters().stream()
                .map(JavaServiceParameterProperty::new)
                .collect(Collectors.toList());
    }

    @Override
    public String getPackage() {
        return packageName;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getClassVariableName() {
        return NamingUtils.toJavaIdentifier(name);
    }

    @Override
    public List<? extends Property> getProperties() {
        return properties;
    }

    @Override
    public String registerImport(final String fqcn) {
        return contextProvider.importType(fqcn);
    }

    @Override
    public FilterableSet getImports() {
        return contextProvider.getImports();
    }

    public ComposedParameter getParameter() {
        return parameter;
    }
}
