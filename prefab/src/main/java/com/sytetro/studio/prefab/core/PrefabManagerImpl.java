/*
 * Keeps the loaded prefabs in a concurrent map keyed by name; adding a name that is already held
 * replaces the old entry.
 */
package com.sytetro.studio.prefab.core;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class PrefabManagerImpl implements PrefabManager {

    private final Map<String, Prefab> prefabs = new ConcurrentHashMap<>();

    @Override
    public void addPrefab(Prefab prefab) {
        prefabs.put(prefab.getName(), prefab);
    }

    @Override
    public void deletePrefab(String name) {
        prefabs.remove(name);
    }

    @Override
    public void deleteAllPrefabs() {
        prefabs.clear();
    }

    @Override
    public Collection<Prefab> getPrefabs() {
        // A read-only view rather than a copy: later adds and deletes show through it.
        return Collections.unmodifiableCollection(prefabs.values());
    }

    @Override
    public Prefab getPrefab(String name) {
        return prefabs.get(name);
    }
}
