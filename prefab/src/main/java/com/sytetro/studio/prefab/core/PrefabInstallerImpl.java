/*
 * Builds one GenericXmlApplicationContext per prefab held by the manager, with the host context as
 * parent so that prefab beans can reach host beans. Each context is registered under its prefab's
 * name, and uninstallPrefabs leaves the removal of all contexts to the registry.
 */
package com.sytetro.studio.prefab.core;

import java.io.File;
import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Installs each prefab as a child context of the host, built from its Spring XML on its own
 * class loader, and registers it under the prefab's name.
 */
@Component
public class PrefabInstallerImpl implements PrefabInstaller {

    @Autowired
    private ApplicationContext hostContext;

    @Autowired
    private PrefabManager prefabManager;

    @Autowired
    private PrefabRegistry prefabRegistry;

    @Override
    public void installPrefabs() {
        for (Prefab prefab : prefabManager.getPrefabs()) {
            installPrefab(prefab);
        }
    }

    @Override
    public void uninstallPrefabs() {
        prefabRegistry.deletePrefabContexts();
    }

    @Override
    public void installPrefab(Prefab p) {
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        // The parent, class loader and name are set before load and refresh, so that bean classes
        // named in the XML resolve through the prefab's own loader.
        context.setParent(hostContext);
        context.setClassLoader(p.getClassLoader());
        context.setDisplayName("prefab " + p.getName());
        File[] configs = PrefabFactoryImpl.configFiles(p.getPrefabDir());
        // Loads the same config XML files that the factory required when it made the prefab.
        context.load(Arrays.stream(configs).map(FileSystemResource::new).toArray(Resource[]::new));
        // Refresh creates the beans; its ContextRefreshedEvent also reaches the host, which
        // PrefabsConfig ignores. An exception here ends installPrefabs for the prefabs that
        // remain.
        context.refresh();
        // Registered only after a successful refresh, under the same name the manager uses.
        prefabRegistry.addPrefabContext(p.getName(), context);
    }
}
