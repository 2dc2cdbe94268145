/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in 003_core.
 */
package com.sytetro.common;

public class DatabaseScriptExecutionException extends RuntimeException {

    public DatabaseScriptExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
