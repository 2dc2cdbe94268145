/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class ImportDatabaseException extends RuntimeException {

    public ImportDatabaseException(String message) {
        super(message);
    }

    public ImportDatabaseException(Throwable cause, String message) {
        super(message, cause);
    }
}
