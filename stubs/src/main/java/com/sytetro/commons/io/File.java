/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

public interface File extends Resource {

    /** Milliseconds since the epoch, 0 when the file is missing. */
    long getLastModified();

    FileContent getContent();
}
