/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class DataModelConfigurationException extends RuntimeException {

    public DataModelConfigurationException(String message) {
        super(message);
    }

    public DataModelConfigurationException(Throwable cause, String message) {
        super(message, cause);
    }
}
