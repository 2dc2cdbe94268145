/*
 * Loads and saves the list of URL intercept rules as JSON in intercept-urls.json under the
 * context's design directory. getSecurityInterceptUrls gives an empty SecurityInterceptUrlList
 * when the file does not exist, otherwise the list decoded from the file. setSecurityInterceptUrls
 * serializes the given list back to the same path. Read and write failures surface as
 * WMRuntimeException wrapping the IOException.
 */
package com.sytetro.studio.core.security.handlers;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;

import java.io.File;
import java.io.IOException;

import org.springframework.stereotype.Component;

@Component

/**
 * SecurityInterceptUrlHandler used to read and write the security configuration for
 * intercepting urls
 * 
 */
public class SecurityInterceptUrlHandler {

    /**
     * Shares the design directory with the other handlers; only this file name keeps the intercept
     * rules apart from the options and roles files.
     */
    private static final String TARGET_FILE_NAME = "intercept-urls.json";

    public SecurityInterceptUrlList getSecurityInterceptUrls(SecurityConfigContext securityProviderConfigContext) {

        SecurityInterceptUrlList securityInterceptUrlEntries = null;

        try {
            File interceptUrlsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);

            // An absent file yields an empty list rather than null, and the empty list is not
            // written to disk.
            if (!interceptUrlsFile.exists()) {
                securityInterceptUrlEntries = new SecurityInterceptUrlList();
            } else {
                String content = IOUtils.read(interceptUrlsFile);
                securityInterceptUrlEntries = JSONUtils.toObject(content, SecurityInterceptUrlList.class);
            }

        } catch (IOException ex) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }

        return securityInterceptUrlEntries;
    }

    /**
     * The data comes first and the context second, the same order as the other handlers' setters.
     */
    public void setSecurityInterceptUrls(SecurityInterceptUrlList securityInterceptUrlEntries,SecurityConfigContext securityProviderConfigContext) {

        try {
            File interceptUrlsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            String jsonContent = JSONUtils.toJSON(securityInterceptUrlEntries);

            IOUtils.write(interceptUrlsFile, jsonContent);
        } catch (IOException e) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, e);
        }
    }
}
