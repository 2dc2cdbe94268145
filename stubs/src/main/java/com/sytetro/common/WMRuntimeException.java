/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class WMRuntimeException extends RuntimeException {

    public WMRuntimeException(MessageResource messageResource) {
        this(messageResource, null);
    }

    public WMRuntimeException(MessageResource messageResource, Throwable cause) {
        super(messageResource.getMessage(), cause);
    }

    public WMRuntimeException(Throwable cause) {
        super(cause);
    }
}
