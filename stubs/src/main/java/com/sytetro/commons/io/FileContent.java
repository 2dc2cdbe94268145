/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;

/** Streams over a file's content; writing creates missing parent folders and replaces the file. */
public interface FileContent {

    InputStream asInputStream();

    OutputStream asOutputStream();

    /** UTF-8; the file is written on each flush and on close, so a caller that only flushes is served. */
    Writer asWriter();
}
