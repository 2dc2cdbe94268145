/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * caller in plugins.
 */
package com.sytetro.commons.util;

import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.Resource;

public class WMIOUtils {

    private WMIOUtils() {
    }

    /** Deletes all that the folder holds, keeping the folder; a missing folder or a failed delete is ignored. */
    public static void cleanFolderSilently(Folder folder) {
        try {
            folder.find().performOperation(Resource::delete);
        } catch (RuntimeException ignored) {
            // silent by contract: the caller goes on whatever is left
        }
    }
}
