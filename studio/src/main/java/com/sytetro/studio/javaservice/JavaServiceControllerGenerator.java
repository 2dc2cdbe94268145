/*
 * Regenerates controllers for the project's Java services. For each service folder it reads
 * service info, skips anything not of type "JavaService", and acts only when JavaServiceHelper
 * reports the service's source as updated. The service class is loaded through the thread's
 * context class loader, exported with the stored REST patch into the folder's src, and a changed
 * patch is written back. Paths of the regenerated controller folders relative to the project root
 * are returned.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.app.domain.service.definitions.ServiceInfo;
import com.sytetro.commons.MessageResource;
import com.sytetro.commons.WMRuntimeException;
import com.sytetro.commons.io.Folder;
import com.sytetro.studio.helper.DesignServiceHelper;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaServiceControllerGenerator {
    private Logger logger = LoggerFactory.getLogger(JavaServiceControllerGenerator.class);

    private ProjectResource projectResource;
    private final Java2ControllerExporter controllerExporter = new Java2ControllerExporter();

    public JavaServiceControllerGenerator(ProjectResource projectResource) {
        this.projectResource = projectResource;
    }

    public List<String> generateController() {
        List<String> controllerFiles = new ArrayList<>();
        for (Folder serviceFolder : projectResource.getServiceFolders()) {
            ServiceInfo serviceInfo = DesignServiceHelper.getServiceInfo(serviceFolder);
            // Null means the folder has no service-info.json.
            if (serviceInfo == null || !"JavaService".equals(serviceInfo.getType())) {
                continue;
            }

            String serviceId = serviceInfo.getId();

            if (JavaServiceHelper.isServiceUpdated(serviceInfo, projectResource.getServiceSrcFolder(serviceId))) {

                // This loader must see the compiled service class; a load failure throws and stops
                // the loop, so later services are not generated.
                final ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

                Class<?> serviceClass;
                try {
                    // Only the first listed service class is used.
                    serviceClass = contextClassLoader.loadClass(serviceInfo.getServiceClassNames()[0]);
                } catch (ClassNotFoundException e) {
                    throw new WMRuntimeException(
                            MessageResource.create("com.sytetro.studio.failed.to.load.service.fully.qualified.class"), e
                    );
                }

                logger.info("Generating the controller for the \"{}\" java service", serviceId);
                JavaServiceRestPatch javaRestPatch = DesignServiceHelper.getJavaRestPatch(serviceFolder);
                Folder serviceSrcFolder = serviceFolder.getFolder("src");

                JavaServiceRestPatch updatedRestPatch = controllerExporter.export(serviceId, serviceClass,
                        javaRestPatch, serviceSrcFolder);

                // Objects.equals tolerates a null original, so a service without a patch file gets
                // one saved whenever export returns a non-null patch.
                if (!Objects.equals(javaRestPatch, updatedRestPatch)) {
                    logger.info("Saving the updated rest patch for {} the java service", serviceId);
                    DesignServiceHelper.saveJavaRestPatch(serviceFolder, updatedRestPatch);
                }
                // Records the controller package folder, not the file, relative to the project
                // root.
                controllerFiles.add(getJavaServiceControllerPath(serviceSrcFolder, serviceInfo));
            } else {
                logger.info("\n\tThere is no new changes made in the \"{}\" service, so skipping the controller-generation\n", serviceId);
            }
        }
        return controllerFiles;
    }

    private String getJavaServiceControllerPath(Folder serviceSrcFolder, ServiceInfo serviceInfo) {
        String controllerPath = DesignServiceHelper.getServiceControllerPath(serviceInfo);
        Folder controllerFolder = serviceSrcFolder.getFolder(controllerPath);
        return controllerFolder.toStringRelativeTo(projectResource.getRootFolder());
    }
}
