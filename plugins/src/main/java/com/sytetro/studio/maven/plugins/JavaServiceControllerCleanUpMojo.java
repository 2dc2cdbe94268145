/*
 * A Maven goal, bound by default to the clean phase, that empties the controller folder of Java
 * services in the project found at the process's working directory. execute walks every service
 * folder of that project and reads its service info. It keeps only services whose info is present
 * and matches the Java service type. For each of those, cleanControllerFolder empties the
 * controller folder inside the service's source folder, but only when
 * JavaServiceHelper.isServiceUpdated returns true; otherwise the skip is logged.
 */
package com.sytetro.studio.maven.plugins;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.app.domain.service.ServiceType;
import com.sytetro.app.domain.service.definitions.ServiceInfo;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.commons.util.WMIOUtils;
import com.sytetro.studio.helper.DesignServiceHelper;
import com.sytetro.studio.javaservice.JavaServiceHelper;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mojo(name = "clean-javaservice-controllers", defaultPhase = LifecyclePhase.CLEAN)
public class JavaServiceControllerCleanUpMojo extends AbstractMojo {

    private Logger logger = LoggerFactory.getLogger(JavaServiceControllerCleanUpMojo.class);


    public void execute() {

        // An absolute path built from an empty File is the JVM's working directory, so the goal
        // acts on the directory Maven was started from.
        File currentDir = new File("");
        Folder rootFolder = new LocalFolder(currentDir.getAbsolutePath());
        ProjectResource projectResource = new ProjectResource("", rootFolder);

        for (Folder serviceFolder : projectResource.getServiceFolders()) {
            ServiceInfo serviceInfo = DesignServiceHelper.getServiceInfo(serviceFolder);
            // A folder with no service info, or a service of another type, is passed over
            // silently.
            if ((serviceInfo != null) && (serviceInfo.matchesServiceType(ServiceType.JAVA_SERVICE))) {
                if (JavaServiceHelper.isServiceUpdated(serviceInfo, projectResource.getServiceSrcFolder(serviceInfo.getId()))) {
                    this.cleanControllerFolder(serviceInfo, projectResource.getServiceSrcFolder(serviceInfo.getId()));
                } else {
                    logger.info("\n\tThere is no new changes made in the \"{}\" service, so skipping the controller-cleanup\n", serviceInfo.getId());
                }
            }
        }
    }

    private void cleanControllerFolder(ServiceInfo serviceInfo, Folder srcFolder) {
        // The controller path is resolved relative to the service's source folder, not the project
        // root.
        String controllerPath = DesignServiceHelper.getServiceControllerPath(serviceInfo);
        logger.info("Clearing the \"{}\" service \"{}\" controller folder", serviceInfo.getId(), controllerPath);
        WMIOUtils.cleanFolderSilently(srcFolder.getFolder(controllerPath));
    }

}
