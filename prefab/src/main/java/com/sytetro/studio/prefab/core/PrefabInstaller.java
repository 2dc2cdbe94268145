package com.sytetro.studio.prefab.core;

/**
 * Installs or uninstalls {@link Prefab} projects.
 */
public interface PrefabInstaller {

    /**
     * Handles every prefab at once; installPrefab handles a single one.
     */
    void installPrefabs();

    void uninstallPrefabs();

    void installPrefab(Prefab p);
}
