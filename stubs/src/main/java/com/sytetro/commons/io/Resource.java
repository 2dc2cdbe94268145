/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

/** A file or a folder. */
public interface Resource {

    String getName();

    boolean exists();

    /** The '/'-separated path of this resource below the given folder. */
    String toStringRelativeTo(Folder folder);

    /** Deletes the resource (a folder with all it holds); a missing one is left as is. */
    void delete();
}
