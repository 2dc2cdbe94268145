/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class ExportDatabaseException extends RuntimeException {

    public ExportDatabaseException(String message) {
        super(message);
    }

    public ExportDatabaseException(Throwable cause, String message) {
        super(message, cause);
    }
}
