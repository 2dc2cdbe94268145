/*
 * Reads and writes the general security options as JSON in general-options.json inside the
 * context's design directory. A read falls back to a new default GeneralOptions when the file is
 * absent. Any IOException from reading or writing is rethrown unchecked as WMRuntimeException, so
 * callers handle no checked exceptions.
 */
package com.sytetro.studio.core.security.handlers;

import com.sytetro.common.MessageResource;
import com.sytetro.common.WMRuntimeException;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.json.JSONUtils;
import com.sytetro.studio.core.security.context.SecurityConfigContext;
import com.sytetro.studio.core.security.model.GeneralOptions;

import java.io.File;
import java.io.IOException;

import org.springframework.stereotype.Component;

@Component

/**
 * GeneralOptionsHandler used to read and write the security options in the design folder.
 *
 */
public class GeneralOptionsHandler {

    /**
     * Resolved against getServiceDesignDirectory on every call, so each context reads and writes
     * its own copy of this file.
     */
    private static final String TARGET_FILE_NAME = "general-options.json";

    public GeneralOptions getGeneralOptions(SecurityConfigContext securityProviderConfigContext) {

        GeneralOptions generalOptions = null;

        try {
            File generalOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);

            // A missing file is not an error: defaults are returned, and nothing is written until
            // setGeneralOptions is called.
            if (!generalOptionsFile.exists()) {
                generalOptions = new GeneralOptions();
            } else {
                String content = IOUtils.read(generalOptionsFile);
                generalOptions = JSONUtils.toObject(content, GeneralOptions.class);
            }

        } catch (IOException ex) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, ex);
        }

        return generalOptions;
    }

    public void setGeneralOptions(GeneralOptions generalOptions,SecurityConfigContext securityProviderConfigContext) {

        try {
            File generalOptionsFile = new File(securityProviderConfigContext.getServiceDesignDirectory(), TARGET_FILE_NAME);
            // The options are serialized before the file is touched, so a serialization failure
            // leaves the existing file as it was.
            String jsonContent = JSONUtils.toJSON(generalOptions);

            IOUtils.write(generalOptionsFile, jsonContent);
        } catch (IOException e) {
            throw new WMRuntimeException(MessageResource.FAILED_TO_READ_WRITE_IN_FILE, e);
        }
    }
}
