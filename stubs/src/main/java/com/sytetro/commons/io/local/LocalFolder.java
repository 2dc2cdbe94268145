/*
 * Stand-in for the maker's commons library (outside code not to be had here), written from its
 * callers in studio and plugins.
 */
package com.sytetro.commons.io.local;

import com.sytetro.commons.io.File;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.Resource;
import com.sytetro.commons.io.ResourceFilter;
import com.sytetro.commons.io.ResourceFinder;
import com.sytetro.commons.io.ResourceOperation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LocalFolder extends LocalResource implements Folder {

    public LocalFolder(String path) {
        this(Paths.get(path));
    }

    LocalFolder(Path path) {
        super(path);
    }

    @Override
    public Folder getFolder(String path) {
        return new LocalFolder(resolve(this.path, path));
    }

    @Override
    public File getFile(String path) {
        return new LocalFile(resolve(this.path, path));
    }

    @Override
    public List<Folder> getFolders() {
        if (!Files.isDirectory(path)) {
            return new ArrayList<>();
        }
        try (Stream<Path> children = Files.list(path)) {
            return children.filter(Files::isDirectory).sorted()
                    .map(LocalFolder::new).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void createIfMissing() {
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ResourceFinder find() {
        return new Finder(false, resource -> true);
    }

    private final class Finder implements ResourceFinder {

        private final boolean filesOnly;
        private final ResourceFilter filter;

        Finder(boolean filesOnly, ResourceFilter filter) {
            this.filesOnly = filesOnly;
            this.filter = filter;
        }

        @Override
        public ResourceFinder files() {
            return new Finder(true, filter);
        }

        @Override
        public ResourceFinder include(ResourceFilter include) {
            return new Finder(filesOnly, r -> filter.matches(r) && include.matches(r));
        }

        @Override
        public void performOperation(ResourceOperation operation) {
            if (!Files.isDirectory(path)) {
                return;
            }
            List<Resource> matches = new ArrayList<>();
            try (Stream<Path> paths = Files.walk(path)) {
                paths.filter(p -> !p.equals(path)).sorted().forEach(p -> {
                    boolean directory = Files.isDirectory(p);
                    Resource resource = directory ? new LocalFolder(p) : new LocalFile(p);
                    if ((!filesOnly || !directory) && filter.matches(resource)) {
                        matches.add(resource);
                    }
                });
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            matches.forEach(operation::perform);
        }
    }
}
