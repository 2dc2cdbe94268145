/*
 * Keeps prefab application contexts in a name-keyed map and closes each context when its entry is
 * deleted. The map is concurrent, so lookups, listing and deletes can run alongside adds without a
 * lock.
 */
package com.sytetro.studio.prefab.core;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Holds the prefab contexts by name; a context deleted from the registry is closed.
 */
@Component
public class PrefabRegistryImpl implements PrefabRegistry {

    /**
     * ConcurrentHashMap rejects null keys and values, so adding a null name or context, or
     * deleting or looking up a null name, throws NullPointerException.
     */
    private final Map<String, ConfigurableApplicationContext> contexts = new ConcurrentHashMap<>();

    @Override
    public void addPrefabContext(String name, ConfigurableApplicationContext prefabContext) {
        // An existing entry under the same name is replaced without closing the old context; only
        // deletePrefabContext closes a context.
        contexts.put(name, prefabContext);
    }

    @Override
    public void deletePrefabContext(String prefabName) {
        // The entry is removed before close, so it is gone from getPrefabs even if close throws;
        // an unknown name gives null and nothing is closed.
        ConfigurableApplicationContext context = contexts.remove(prefabName);
        if (context != null) {
            context.close();
        }
    }

    @Override
    public ConfigurableApplicationContext getPrefabContext(String prefabName) {
        return contexts.get(prefabName);
    }

    @Override
    public Set<String> getPrefabs() {
        // This is a live read-only view of the keys, so a set fetched earlier also shrinks as
        // contexts are deleted.
        return Collections.unmodifiableSet(contexts.keySet());
    }

    @Override
    public void deletePrefabContexts() {
        // Deleting from the same map during this loop is allowed because ConcurrentHashMap
        // iterators are weakly consistent and never throw ConcurrentModificationException.
        for (String name : contexts.keySet()) {
            deletePrefabContext(name);
        }
    }
}
