/*
 * Stand-in for the maker's plugin commons library (outside code not to be had here), written from
 * its caller in plugins. The auth cookie (e.g. "auth_cookie=...") is the one line of the file
 * .sytetro/auth-cookie in the project folder.
 */
package com.sytetro.plugin.commons;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class AuthUtil {

    private AuthUtil() {
    }

    public static String getAuthCookie(Folder projectRootFolder) {
        File cookieFile = projectRootFolder.getFolder(StudioClientUtil.WORKSPACE_FOLDER).getFile("auth-cookie");
        if (!cookieFile.exists()) {
            throw new IllegalStateException("Not logged in: no auth cookie in " + StudioClientUtil.WORKSPACE_FOLDER + "auth-cookie");
        }
        try (InputStream in = cookieFile.getContent().asInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
