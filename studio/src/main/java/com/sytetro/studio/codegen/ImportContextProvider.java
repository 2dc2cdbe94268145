package com.sytetro.studio.codegen;

import com.sytetro.commons.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public class ImportContextProvider {

    protected static final String JAVA_LANG_PACKAGE = "java.lang";

    protected Map<String, String> fqcnVsSimpleNamesMap; //holds the mapping from fqcn to short name
    protected Set<String> classesInSamePackage;
    protected String packageName;

    /**
     * A blank package and no known same-package names, so only java.lang types and types without a
     * package skip registration.
     */
    public ImportContextProvider() {
        this("", new HashSet<>(0));
    }

    public ImportContextProvider(String packageName, Set<String> classesInSamePackage) {
        this.fqcnVsSimpleNamesMap = new HashMap<>();
        this.classesInSamePackage = classesInSamePackage;
        this.packageName = packageName;
    }

    /**
     * Registers the input fully qualified class name and returns a shortened name that should be used in the code gen context for accessing the input class.
     * The method adds the input to the imports list only if the shortened name is not conflicting with any existing member of this import context.
     *
     * @param fqcn The fully qualified class name
     * @return The FQN of the input class, if imports are conflicting with an existing member in the context
     * The simple name of the input class, if no conflict with existing members in the context
     */
    public String importType(final String fqcn) {
        String importedType = fqcn;
        // A registered fqcn returns its stored simple name. A conflicting fqcn is never stored, so
        // each call checks it again and again returns the full name.
        if (!fqcnVsSimpleNamesMap.containsKey(importedType)) {
            Pair<String, String> packageAndClassPair = StringUtils.splitPackageAndClass(fqcn);
            String packageNameFromFQCN = packageAndClassPair.getLeft();
            String simpleName = packageAndClassPair.getRight();

            //Don't need to import the fqcn if it belongs to the same package as the context or if it belongs to the default Java package (java.lang).
            if (org.apache.commons.lang3.StringUtils.isBlank(packageNameFromFQCN) || packageNameFromFQCN.equals(JAVA_LANG_PACKAGE) || packageNameFromFQCN.equals(packageName)) {
                // These types are written by simple name but are never added to the imports list.
                importedType = simpleName;
            } else if (!fqcnVsSimpleNamesMap.containsValue(simpleName) &&
                    !isInSamePackage(simpleName) &&
                    !isInJavaPackage(simpleName)) {
                //Add the import only if there is no conflict with the simple name
                fqcnVsSimpleNamesMap.put(fqcn, simpleName);
                importedType = simpleName;
            }
        } else {
            importedType = fqcnVsSimpleNamesMap.get(importedType);
        }
        return importedType;
    }

    /**
     * The imports come back sorted and hold only the registered fqcns.
     */
    public FilterableSet getImports() {
        return new FilterableSet(fqcnVsSimpleNamesMap.keySet());
    }


    /**
     * Tries to load java.lang.<name> from the classpath. If it is found, an unqualified use would
     * resolve to java.lang, so the name counts as a conflict.
     */
    protected boolean isInJavaPackage(String simpleClassName) {
        boolean result = true;
        try {
            Class.forName(JAVA_LANG_PACKAGE + "." + simpleClassName);
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Compares simple names, so classesInSamePackage must hold simple names, not fqcns.
     */
    protected boolean isInSamePackage(final String simpleName) {
        return classesInSamePackage.contains(simpleName);
    }
}
