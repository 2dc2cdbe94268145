package com.sytetro.studio.prefab.core;

import java.util.Set;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * Manages the {@link Prefab} registry.
 */
public interface PrefabRegistry {

    /**
     * Adds a {@link Prefab} name and its corresponding {@link ConfigurableApplicationContext} instance to
     * the {@link Prefab} registry.
     * @param name the name of the {@link Prefab}
     * @param prefabContext the {@link ConfigurableApplicationContext} that corresponds with the {@link Prefab}
     */
    void addPrefabContext(String name, ConfigurableApplicationContext prefabContext);

    /**
     * Deletes a {@link ConfigurableApplicationContext} from the registry that matches the specified Prefab name.
     * @param prefabName the name of the {@link Prefab} for which to delete the {@link ConfigurableApplicationContext}
     */
    void deletePrefabContext(String prefabName);

    /**
     * Returns the {@link ConfigurableApplicationContext} for the specified {@link Prefab} name.
     *
     * @param prefabName the name of the {@link Prefab} whose context to return
     * @return the {@link ConfigurableApplicationContext} registered for the specified name
     */
    ConfigurableApplicationContext getPrefabContext(String prefabName);

    /**
     * Returns a {@link Set} instance containing all registered {@link Prefab} names.
     *
     * @return all {@link Prefab} names
     */
    Set<String> getPrefabs();

    /**
     * Deletes all registered {@link ConfigurableApplicationContext} instances.
     */
    void deletePrefabContexts();
}
