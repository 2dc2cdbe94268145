package com.sytetro.studio.prefab.core;

import java.io.File;

/**
 * A prefab project: a named folder whose classes and jars are loaded by its own class loader.
 */
public class Prefab {

    private final String name;
    private final File prefabDir;
    private final ClassLoader classLoader;

    public Prefab(String name, File prefabDir, ClassLoader classLoader) {
        this.name = name;
        this.prefabDir = prefabDir;
        this.classLoader = classLoader;
    }

    public String getName() {
        return name;
    }

    public File getPrefabDir() {
        return prefabDir;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }
}
