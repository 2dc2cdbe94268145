/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons;

import java.util.Arrays;

public class WMRuntimeException extends RuntimeException {

    public WMRuntimeException(MessageResource messageResource, Throwable cause, Object... args) {
        super(args.length == 0 ? messageResource.getMessageKey()
                : messageResource.getMessageKey() + " " + Arrays.toString(args), cause);
    }

    public WMRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WMRuntimeException(Throwable cause) {
        super(cause);
    }
}
