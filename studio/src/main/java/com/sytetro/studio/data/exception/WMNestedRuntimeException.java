/*
 * Runtime exception built from a message resource: its message key becomes the exception message
 * handed to Spring's NestedRuntimeException with the cause, and the varargs constructor also keeps
 * the resource and format arguments so callers can read them back.
 */
package com.sytetro.studio.data.exception;

import com.sytetro.commons.MessageResource;

import org.springframework.core.NestedRuntimeException;

public class WMNestedRuntimeException extends NestedRuntimeException {

    private Object[] args;

    private MessageResource messageResource;

    /**
     * Sets only message and cause, so getMessageResource and getArgs return null for instances
     * made this way.
     */
    public WMNestedRuntimeException(MessageResource messageResource, Throwable cause) {
        super(messageResource.getMessageKey(),cause);
    }

    public WMNestedRuntimeException(MessageResource messageResource, Throwable cause, Object... args) {
        this(messageResource, cause);
        this.messageResource = messageResource;
        this.args = args;
    }

    public MessageResource getMessageResource() {
        return messageResource;
    }


    public Object[] getArgs() {
        return args;
    }

}
