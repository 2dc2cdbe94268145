/*
 * Stand-in for the maker's plugin commons library (outside code not to be had here), written from
 * its callers in plugins. The workspace config is the properties file
 * .sytetro/workspace.properties in the project folder (baseUrl, projectId).
 */
package com.sytetro.plugin.commons;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class StudioClientUtil {

    static final String WORKSPACE_FOLDER = ".sytetro/";

    private StudioClientUtil() {
    }

    /** The workspace config, or null when the workspace was never initialised. */
    public static Properties getConfigProperties(Folder projectRootFolder) {
        File configFile = projectRootFolder.getFolder(WORKSPACE_FOLDER).getFile("workspace.properties");
        if (!configFile.exists()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = configFile.getContent().asInputStream()) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
