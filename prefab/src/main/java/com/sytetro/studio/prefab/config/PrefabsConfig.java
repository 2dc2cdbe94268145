/*
 * Ties the prefab lifecycle to the host context's events. On refresh it loads the prefab folders
 * into the manager, installs each prefab as a child context and then publishes PrefabsLoadedEvent.
 * On close it removes the child contexts, empties the manager and publishes PrefabsUnloadedEvent.
 * Loading must come before installing, because the installer walks what the manager holds.
 */
package com.sytetro.studio.prefab.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.EventListener;

import com.sytetro.studio.prefab.core.PrefabInstaller;
import com.sytetro.studio.prefab.core.PrefabLoader;
import com.sytetro.studio.prefab.core.PrefabManager;
import com.sytetro.studio.prefab.event.PrefabsLoadedEvent;
import com.sytetro.studio.prefab.event.PrefabsUnloadedEvent;

/**
 * Loads and installs the prefabs when the host context starts, and unloads them when it closes.
 * The prefab contexts' own events reach the host too: only the host's are acted on.
 */
@Configuration
public class PrefabsConfig {

    @Autowired
    private ApplicationContext hostContext;

    @Autowired
    private PrefabLoader prefabLoader;

    @Autowired
    private PrefabInstaller prefabInstaller;

    @Autowired
    private PrefabManager prefabManager;

    @EventListener
    public void onRefreshed(ContextRefreshedEvent event) {
        // A child context publishes its own refresh to the host's listeners as well; without this
        // identity check, each prefab installed would set off another load and install of every
        // prefab.
        if (event.getApplicationContext() == hostContext) {
            prefabLoader.loadPrefabs();
            prefabInstaller.installPrefabs();
            hostContext.publishEvent(new PrefabsLoadedEvent(hostContext));
        }
    }

    @EventListener
    public void onClosed(ContextClosedEvent event) {
        if (event.getApplicationContext() == hostContext) {
            // Teardown runs in the reverse order of setup: first the contexts, then the prefab
            // entries.
            prefabInstaller.uninstallPrefabs();
            prefabManager.deleteAllPrefabs();
            hostContext.publishEvent(new PrefabsUnloadedEvent(hostContext));
        }
    }
}
