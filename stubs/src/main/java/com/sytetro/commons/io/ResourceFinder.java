/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

/** A recursive search below a folder, narrowed step by step. */
public interface ResourceFinder {

    /** Keeps files only. */
    ResourceFinder files();

    ResourceFinder include(ResourceFilter filter);

    /** Runs the operation on each match, in path order. */
    void performOperation(ResourceOperation operation);
}
