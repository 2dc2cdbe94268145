/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public class DatabaseConnectionException extends RuntimeException {

    public DatabaseConnectionException(String message) {
        super(message);
    }
}
