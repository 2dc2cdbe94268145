/*
 * Stand-in for the maker's runtime library (outside code not to be had here), written from its
 * callers in studio.
 */
package com.sytetro.runtime.commons.file.model;

/** Marks a service return value that the runtime sends as a file download. */
public interface Downloadable {
}
