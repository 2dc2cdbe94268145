/*
 * Reads and writes the design-time JSON files kept under each service folder's "designtime/"
 * subfolder: service-info.json becomes a ServiceInfo and the REST patch file becomes a
 * JavaServiceRestPatch. A missing file yields null rather than an error, while an IOException is
 * rethrown as WMRuntimeException. getServiceIds runs the service-info reader over every service
 * folder of a project, and getServiceControllerPath turns service info into the source path of its
 * generated controller package.
 */
package com.sytetro.studio.helper;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.app.domain.service.definitions.ServiceInfo;
import com.sytetro.commons.MessageResource;
import com.sytetro.commons.WMRuntimeException;
import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.json.JSONUtils;
import com.sytetro.commons.util.StringUtils;
import com.sytetro.studio.javaservice.Java2ControllerExporter;
import com.sytetro.studio.javaservice.models.patch.JavaServiceRestPatch;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DesignServiceHelper {

    private static final String REST_PATCH_FILE = "javaservice-rest-patch.json";

    /**
     * Folders without service-info.json are skipped, and two folders with the same id give one
     * entry because the result is a set.
     */
    public static Set<String> getServiceIds(ProjectResource projectResource) {
        Set<String> serviceIds = new HashSet<>();
        for (Folder serviceFolder : projectResource.getServiceFolders()) {
            ServiceInfo serviceInfo = getServiceInfo(serviceFolder);
            if (serviceInfo != null) {
                serviceIds.add(serviceInfo.getId());
            }
        }
        return serviceIds;
    }

    public static ServiceInfo getServiceInfo(Folder serviceFolder) {
        File serviceInfoFile = serviceFolder.getFolder("designtime/").getFile("service-info.json");

        return getServiceInfo(serviceInfoFile, serviceFolder.getName());
    }

    /**
     * Returns null when the file is absent; serviceId is used only as the argument of the error
     * message.
     */
    private static ServiceInfo getServiceInfo(File serviceInfoFile, String serviceId) {
        ServiceInfo serviceInfo = null;
        if (serviceInfoFile.exists()) {
            try {
                serviceInfo = JSONUtils.toObject(serviceInfoFile.getContent().asInputStream(), ServiceInfo.class);
            } catch (IOException e) {
                throw new WMRuntimeException(
                        MessageResource.create("com.sytetro.platform$ErrorLoadingServiceInfo"), e, serviceId);
            }
        }
        return serviceInfo;
    }


    /**
     * Returns null when no patch file exists yet, which Java2ControllerExporter.export then
     * replaces with an empty patch.
     */
    public static JavaServiceRestPatch getJavaRestPatch(Folder serviceFolder) {
        JavaServiceRestPatch restPatch = null;
        File patchFile = serviceFolder.getFolder("designtime/").getFile(REST_PATCH_FILE);
        if (patchFile.exists()) {
            try {
                restPatch = JSONUtils.toObject(patchFile.getContent().asInputStream(), JavaServiceRestPatch.class);
            } catch (IOException e) {
                throw new WMRuntimeException("Error while reading java service patch file", e);
            }
        }
        return restPatch;
    }

    /**
     * Writes to the same designtime file that getJavaRestPatch reads, so a saved patch is picked
     * up on the next generation run.
     */
    public static void saveJavaRestPatch(Folder serviceFolder, JavaServiceRestPatch restPatch) {
        File patchFile = serviceFolder.getFolder("designtime/").getFile(REST_PATCH_FILE);
        try {
            JSONUtils.toJSON(patchFile.getContent().asOutputStream(), restPatch);
        } catch (IOException e) {
            throw new WMRuntimeException("Error while saving the java service rest patch", e);
        }
    }

    public static String getServiceControllerPath(ServiceInfo serviceInfo) {
        // Only the first package name is used, and an empty array throws
        // ArrayIndexOutOfBoundsException; e.g. "com.acme.svc" becomes controller package
        // "com.acme.svc.controller" before conversion to a source path.
        return StringUtils.packageToSrcFilePath(Java2ControllerExporter.getControllerPackage(serviceInfo.getPackageNames()[0]));
    }

}
