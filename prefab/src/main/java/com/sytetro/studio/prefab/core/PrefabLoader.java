package com.sytetro.studio.prefab.core;

import java.io.File;

/**
 * Responsible for loading prefabs.
 */
public interface PrefabLoader {

    /**
     * Loads all prefab projects.
     */
    void loadPrefabs();


    /**
     * Loads the contents of the {@link File} object into a {@link Prefab} instance.
     */
    void loadPrefab(File prefabDir) throws Exception;
}
