/*
 * Reads and writes the security role names as JSON in roles.json in the context's design
 * directory. Unlike the other handlers, a missing file does not give an empty result but a default
 * list of two roles. Writing serializes whatever list is passed and replaces that file's content.
 * IO failures are rethrown as WMRuntimeException.
 */
package com.sytetro.studio.core.security.handlers;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component

/**
 * SecurityRolesHandler used to read and write the security roles in the design folder
 * 
 */
public class SecurityRolesHandler {

    private static final String TARGET_FILE_NAME = "roles.json";

    public List<String> getSecurityRoles(SecurityConfigContext securityProviderConfigContext) {

        List<String> roles = null;

        try {
            File rolesFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);

            if (!rolesFile.exists()) {
                // The defaults "admin" and "user" are only returned, not saved; roles.json appears
                // only after setSecurityRoles is called.
                roles = new ArrayList<String>();
                roles.add("admin");
                roles.add("user");
            } else {
                final String content = IOUtils.read(rolesFile);
                // The raw ArrayList class is the target type, so the entries are not checked as
                // strings here.
                roles = JSONUtils.toObject(content, ArrayList.class);
            }

        } catch (IOException ex) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }

        return roles;
    }

    public void setSecurityRoles(List<String> roles,SecurityConfigContext securityProviderConfigContext) {

        try {
            File rolesFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            String jsonContent = JSONUtils.toJSON(roles);

            IOUtils.write(rolesFile, jsonContent);
        } catch (IOException e) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, e);
        }
    }
}
