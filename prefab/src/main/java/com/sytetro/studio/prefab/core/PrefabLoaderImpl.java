/*
 * Scans the prefabs.dir folder for subfolders, turns each one into a Prefab through the factory
 * and stores it in the manager. A folder that fails is logged and skipped, so the other folders
 * still load.
 */
package com.sytetro.studio.prefab.core;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Loads each folder of the prefabs directory ({@code prefabs.dir}) into the {@link PrefabManager}.
 */
@Component
public class PrefabLoaderImpl implements PrefabLoader {

    private static final Logger logger = LoggerFactory.getLogger(PrefabLoaderImpl.class);

    @Value("${prefabs.dir}")
    private String prefabsDir;

    @Autowired
    private PrefabFactory prefabFactory;

    @Autowired
    private PrefabManager prefabManager;

    @Override
    public void loadPrefabs() {
        // listFiles gives null when prefabs.dir does not exist or is not a folder; plain files
        // inside it are filtered out.
        File[] dirs = new File(prefabsDir).listFiles(File::isDirectory);
        if (dirs == null) {
            logger.info("No prefabs directory at {}", prefabsDir);
            return;
        }
        for (File dir : dirs) {
            try {
                loadPrefab(dir);
            } catch (Exception e) {
                // Only the exception message is logged, without the stack trace.
                logger.warn("Skipped {}: {}", dir, e.getMessage());
            }
        }
    }

    /**
     * @param prefabDir the prefab's folder
     */
    @Override
    public void loadPrefab(File prefabDir) throws Exception {
        // A folder whose name is already held replaces the earlier prefab in the manager.
        prefabManager.addPrefab(prefabFactory.newPrefab(prefabDir));
    }
}
