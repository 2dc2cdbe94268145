/*
 * Template model for the generated controller class, whose package and name come from the
 * JavaServiceInfo. It has no properties, and its imports go through an ImportContextProvider
 * scoped to the controller package. Types registered while rendering are therefore shortened to
 * simple names unless they clash. getArguments flattens one REST method's parameters into the
 * argument order the template uses.
 */
package com.sytetro.studio.codegen.java2rest.models;

import com.sytetro.studio.codegen.FilterableSet;
import com.sytetro.studio.codegen.ImportContextProvider;
import com.sytetro.studio.codegen.Pojo;
import com.sytetro.studio.codegen.Property;
import com.sytetro.studio.codegen.util.NamingUtils;
import com.sytetro.studio.javaservice.models.rest.ComposedParameter;
import com.sytetro.studio.javaservice.models.rest.RestMethod;
import com.sytetro.studio.javaservice.models.rest.RestParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JavaServiceControllerPojo implements Pojo {

    private final ImportContextProvider contextProvider;

    private final JavaServiceInfo javaServiceInfo;

    public JavaServiceControllerPojo(final JavaServiceInfo javaServiceInfo) {
        this.javaServiceInfo = javaServiceInfo;
        // The empty set means no same-package class names count as clashes; only earlier imports
        // and java.lang names do.
        this.contextProvider = new ImportContextProvider(javaServiceInfo.getControllerPackage(), Collections.emptySet());
    }

    @Override
    public String getPackage() {
        return javaServiceInfo.getControllerPackage();
    }

    @Override
    public String getName() {
        return javaServiceInfo.getControllerName();
    }

    @Override
    public String getClassVariableName() {
        return NamingUtils.toJavaIdentifier(getName());
    }

    @Override
    public List<? extends Property> getProperties() {
        return Collections.emptyList();
    }

    @Override
    public String registerImport(final String fqcn) {
        return contextProvider.importType(fqcn);
    }

    @Override
    public FilterableSet getImports() {
        return contextProvider.getImports();
    }

    public JavaServiceInfo getJavaServiceInfo() {
        return javaServiceInfo;
    }

    /**
     * Each composed parameter contributes one ComposedArgument per nested parameter, tied to its
     * parent, and every other parameter becomes a SIMPLE Argument. The list is then sorted by each
     * argument's own parameter index, so nested indexes decide placement. For a(0) and composed C
     * holding x(1), y(2), the result is [a, x, y]. List.sort is stable, so equal indexes keep
     * insertion order.
     */
    public List<Argument> getArguments(RestMethod method) {
        List<Argument> arguments = new ArrayList<>();
        for (RestParameter parameter : method.getParameters()) {
            if (parameter instanceof ComposedParameter) {
                for (RestParameter nested : ((ComposedParameter) parameter).getNestedParameters()) {
                    arguments.add(new ComposedArgument(nested, (ComposedParameter) parameter));
                }
            } else {
                arguments.add(new Argument(parameter));
            }
        }
        arguments.sort(Comparator.comparingInt(argument -> argument.getParameter().getIndex()));
        return arguments;
    }
}
