/*
 * Stand-in for the maker's workspace sync plugin (outside code not to be had here), written from
 * its caller, the create-javaservice goal. It reads the workspace config and the auth cookie from
 * the project folder (the working directory) as that goal does, fetches the studio's copy of the
 * project (a zip) and writes its files into the project folder.
 */
package com.sytetro.standin.workspace;

import com.sytetro.commons.core.web.rest.ErrorResponsesUtil;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.plugin.commons.AuthUtil;
import com.sytetro.plugin.commons.StudioClientUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Mojo;

@Mojo(name = "pull", requiresProject = false)
public class PullMojo extends AbstractMojo {

    @Override
    public void execute() throws MojoFailureException {
        Path projectDir = new File("").getAbsoluteFile().toPath();
        Folder projectRootFolder = new LocalFolder(projectDir.toString());
        Properties config = StudioClientUtil.getConfigProperties(projectRootFolder);
        if (config == null) {
            throw new MojoFailureException("Project is not initialized: no .sytetro/workspace.properties in " + projectDir);
        }
        String url = config.getProperty("baseUrl") + "/studio/services/projects/" + config.getProperty("projectId") + "/files";
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).header("Cookie", AuthUtil.getAuthCookie(projectRootFolder)).build();
        try {
            HttpResponse<InputStream> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofInputStream());
            if (response.statusCode() != 200) {
                throw new MojoFailureException("The studio refused the pull: "
                        + ErrorResponsesUtil.getErrorMessage(new String(response.body().readAllBytes(), StandardCharsets.UTF_8)));
            }
            try (ZipInputStream zip = new ZipInputStream(response.body())) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    Path file = projectDir.resolve(entry.getName());
                    Files.createDirectories(file.getParent());
                    Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException | InterruptedException e) {
            throw new MojoFailureException("Pull from " + url + " failed: " + e, e);
        }
        getLog().info("Pulled the studio's copy of the project into " + projectDir);
    }
}
