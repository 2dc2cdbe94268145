package com.sytetro.studio.prefab.core;

import java.util.Collection;

/**
 * Responsible for providing access to registered {@link Prefab}s.
 */
public interface PrefabManager {

    /**
     * Adds a {@link Prefab} to the registry.
     *
     * @param prefab the {@link Prefab} to add
     */
    void addPrefab(Prefab prefab);

    /**
     * Deletes a {@link Prefab} from the registry.
     *
     * @param name the name of the {@link Prefab} to delete
     */
    void deletePrefab(String name);

    /**
     * Deletes all prefabs from the registry.
     */
    void deleteAllPrefabs();

    /**
     * Returns a collection of all registered {@link Prefab}s.
     *
     * @return a collection of all registered {@link Prefab} objects
     */
    Collection<Prefab> getPrefabs();

    /**
     * Returns the {@link Prefab} with the specified name.
     *
     * @param name the name of the {@link Prefab}
     * @return the {@link Prefab} with the specified name
     */
    Prefab getPrefab(String name);
}
