/*
 * Builds a Prefab from a folder. The folder must hold at least one XML file in config; the classes
 * folder and the jars in lib become URLs for a URLClassLoader whose parent is Spring's default
 * class loader. configFiles is shared with the installer, which loads the same XML files into the
 * prefab's context.
 */
package com.sytetro.studio.prefab.core;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * Makes a {@link Prefab} of a folder laid out as {@code config/*.xml} (its Spring XML),
 * {@code classes/} and {@code lib/*.jar}; the folder's name is the prefab's name.
 */
@Component
public class PrefabFactoryImpl implements PrefabFactory {

    static final String CONFIG_DIR = "config";

    @Override
    public Prefab newPrefab(File prefabDir) throws Exception {
        File[] configs = configFiles(prefabDir);
        // listFiles gives null when config is missing or not a folder, and an empty array when it
        // holds no XML; either case rejects the folder.
        if (configs == null || configs.length == 0) {
            throw new IllegalArgumentException(prefabDir + " is not a prefab: no Spring XML in " + CONFIG_DIR);
        }
        List<URL> urls = new ArrayList<>();
        File classes = new File(prefabDir, "classes");
        if (classes.isDirectory()) {
            urls.add(classes.toURI().toURL());
        }
        // A missing lib folder gives null, so a prefab may have no jars.
        File[] jars = new File(prefabDir, "lib").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            for (File jar : jars) {
                urls.add(jar.toURI().toURL());
            }
        }
        return new Prefab(prefabDir.getName(), prefabDir,
                new URLClassLoader(urls.toArray(new URL[0]), ClassUtils.getDefaultClassLoader()));
    }

    static File[] configFiles(File prefabDir) {
        return new File(prefabDir, CONFIG_DIR).listFiles((dir, name) -> name.endsWith(".xml"));
    }
}
