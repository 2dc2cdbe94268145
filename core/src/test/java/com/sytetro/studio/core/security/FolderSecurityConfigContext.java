/*
 * Implements SecurityConfigContext over one project folder. The project id is the folder's own
 * name, and the design, sources and resources directories are the fixed subfolders designtime, src
 * and resources. Each of the three settings getters builds a new handler on every call and passes
 * this context back to it, so this class keeps no state beyond the root folder.
 */
package com.sytetro.studio.core.security;

import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.handlers.GeneralOptionsHandler;
import com.sytetro.studio.core.security.handlers.SecurityInterceptUrlHandler;
import com.sytetro.studio.core.security.handlers.SecurityRolesHandler;
import com.sytetro.studio.core.security.model.GeneralOptions;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;

import java.io.File;
import java.util.List;

/** The caller's side of the library: a project folder whose design files live in designtime/. */
public class FolderSecurityConfigContext implements SecurityConfigContext {

    private final File root;

    public FolderSecurityConfigContext(File root) {
        this.root = root;
    }

    public String getProjectId() {
        // Only the last path segment is used, so a folder named hr gives the project id hr.
        return root.getName();
    }

    public File getServiceDesignDirectory() {
        // The File is only built here; the directory is not created.
        return new File(root, "designtime");
    }

    public File getServiceSourcesDirectory() {
        return new File(root, "src");
    }

    public File getServiceResourcesDirectory() {
        return new File(root, "resources");
    }

    public GeneralOptions getGeneralOptions() {
        return new GeneralOptionsHandler().getGeneralOptions(this);
    }

    public List<String> getRoles() {
        return new SecurityRolesHandler().getSecurityRoles(this);
    }

    public SecurityInterceptUrlList getSecurityInterceptUrlEntries() {
        return new SecurityInterceptUrlHandler().getSecurityInterceptUrls(this);
    }
}
