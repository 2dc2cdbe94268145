/*
 * Decides whether a service's Java source is newer than the controller source generated from it,
 * by comparing the modification times of both files inside the same source folder. Only the first
 * service class name locates both files.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.app.domain.service.definitions.ServiceInfo;
import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.util.StringUtils;
import com.sytetro.studio.javaservice.util.JavaServiceUtil;

public class JavaServiceHelper {

    public static boolean isServiceUpdated(ServiceInfo serviceInfo, Folder serviceSrcFolder) {
        String serviceClassName = serviceInfo.getServiceClassNames()[0];
        String serviceFilePath = JavaServiceUtil.getRelPathFromClass(serviceClassName);
        File serviceFile = serviceSrcFolder.getFile(serviceFilePath);

        //Controller Info
        String controllerPackage = StringUtils.packageToSrcFilePath(Java2ControllerExporter.
                getControllerPackage(StringUtils.getPackage(serviceClassName)));
        String controllerFileName = Java2ControllerExporter.getControllerFileName(serviceClassName);
        File controllerFile = serviceSrcFolder.getFolder(controllerPackage).getFile(controllerFileName);

        // Strictly greater, so equal timestamps count as not updated.
        return serviceFile.getLastModified() > controllerFile.getLastModified();
    }
}
