/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class DatabaseScriptExecutionException extends RuntimeException {

    public DatabaseScriptExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
