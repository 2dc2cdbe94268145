/*
 * Stand-in for the maker's application domain library (outside code not to be had here), written
 * from its callers in studio and plugins.
 */
package com.sytetro.app.domain;

import com.sytetro.commons.WMRuntimeException;
import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/** A project laid out on disk: services/&lt;id&gt;/... and project.properties at the root. */
public class ProjectResource {

    public static final String PROJECT_PROPERTIES = "project.properties";

    private final Folder rootFolder;

    /** The project id is not needed to read a project from disk. */
    public ProjectResource(String projectId, Folder rootFolder) {
        this.rootFolder = rootFolder;
    }

    public Folder getRootFolder() {
        return rootFolder;
    }

    public List<Folder> getServiceFolders() {
        return rootFolder.getFolder("services").getFolders();
    }

    public Folder getServiceSrcFolder(String serviceId) {
        return rootFolder.getFolder("services/" + serviceId + "/src");
    }

    /** The project's properties (e.g. packagePrefix); empty when the file is missing. */
    public Properties getProperties() {
        Properties properties = new Properties();
        File file = rootFolder.getFile(PROJECT_PROPERTIES);
        if (file.exists()) {
            try (InputStream in = file.getContent().asInputStream()) {
                properties.load(in);
            } catch (IOException e) {
                throw new WMRuntimeException("Error reading " + PROJECT_PROPERTIES, e);
            }
        }
        return properties;
    }
}
