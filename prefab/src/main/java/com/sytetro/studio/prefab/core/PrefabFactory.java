package com.sytetro.studio.prefab.core;

import java.io.File;

/**
 * Creates {@link Prefab} instances from a location on disk.
 */
public interface PrefabFactory {

    /**
     * Returns a new {@link Prefab} instance created from the {@link File} parameter provided.
     *
     * @param prefabDir the directory that contains the contents of the prefab
     * @return the newly created {@link Prefab} instance
     * @throws Exception if any error occurs when creating the {@link Prefab} instance
     */
    Prefab newPrefab(File prefabDir) throws Exception;

}
