/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io.local;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.FileContent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class LocalFile extends LocalResource implements File {

    LocalFile(Path path) {
        super(path);
    }

    @Override
    public long getLastModified() {
        return path.toFile().lastModified();
    }

    @Override
    public FileContent getContent() {
        return new FileContent() {
            @Override
            public InputStream asInputStream() {
                try {
                    return Files.newInputStream(path);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public OutputStream asOutputStream() {
                try {
                    Files.createDirectories(path.getParent());
                    return Files.newOutputStream(path);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public Writer asWriter() {
                return new StringWriter() {
                    @Override
                    public void flush() {
                        try {
                            Files.createDirectories(path.getParent());
                            Files.write(path, toString().getBytes(StandardCharsets.UTF_8));
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }

                    @Override
                    public void close() {
                        flush();
                    }
                };
            }
        };
    }
}
