package com.sytetro.studio.core.security.context;

import com.sytetro.studio.core.security.model.GeneralOptions;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;

import java.io.File;
import java.util.List;

/**
 * Supplies the project's security settings and the directories from which the handlers read, and
 * to which they write, design files.
 */
public interface SecurityConfigContext {

    String getProjectId();

    /**
     * directory to look into for design configurations
     */
    File getServiceDesignDirectory();

    /**
     * directory to look into for java sources
     */
    File getServiceSourcesDirectory();

    /**
     * directory to look into for resources
     */
    File getServiceResourcesDirectory();

    GeneralOptions getGeneralOptions();

    List<String> getRoles();

    SecurityInterceptUrlList getSecurityInterceptUrlEntries();
}
