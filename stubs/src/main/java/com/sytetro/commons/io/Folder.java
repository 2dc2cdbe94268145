/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

import java.util.List;

public interface Folder extends Resource {

    /** A sub folder; the path may hold several '/'-separated segments and a trailing '/'. */
    Folder getFolder(String path);

    File getFile(String path);

    /** The folders directly inside this one, by name; none when this folder is missing. */
    List<Folder> getFolders();

    void createIfMissing();

    /** Starts a recursive search below this folder. */
    ResourceFinder find();
}
