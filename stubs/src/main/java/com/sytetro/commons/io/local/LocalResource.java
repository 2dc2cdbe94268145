/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io.local;

import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.Resource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/** A resource on the local disk. */
abstract class LocalResource implements Resource {

    final Path path;

    LocalResource(Path path) {
        this.path = path.toAbsolutePath().normalize();
    }

    static Path resolve(Path base, String relative) {
        String trimmed = relative.replace('\\', '/').replaceAll("^/+", "");
        return trimmed.isEmpty() ? base : base.resolve(Paths.get(trimmed));
    }

    @Override
    public String getName() {
        return path.getFileName() == null ? "" : path.getFileName().toString();
    }

    @Override
    public boolean exists() {
        return Files.exists(path);
    }

    @Override
    public String toStringRelativeTo(Folder folder) {
        return ((LocalResource) folder).path.relativize(path).toString().replace(java.io.File.separatorChar, '/');
    }

    @Override
    public void delete() {
        if (!exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(path)) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
