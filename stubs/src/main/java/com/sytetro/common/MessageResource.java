/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in core.
 */
package com.sytetro.common;

public enum MessageResource {

    FAILED_TO_READ_WRITE_IN_FILE("Failed to read or write the file"),
    INVALID_FIELD_VALUE("Invalid field value");

    private final String message;

    MessageResource(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
