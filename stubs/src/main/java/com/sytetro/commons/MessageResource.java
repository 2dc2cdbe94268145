/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons;

public final class MessageResource {

    private final String messageKey;

    private MessageResource(String messageKey) {
        this.messageKey = messageKey;
    }

    public static MessageResource create(String messageKey) {
        return new MessageResource(messageKey);
    }

    public String getMessageKey() {
        return messageKey;
    }
}
