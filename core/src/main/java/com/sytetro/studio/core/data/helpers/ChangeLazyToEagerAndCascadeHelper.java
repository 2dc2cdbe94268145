/*
 * Rewrites association annotations in generated entity sources by plain text substitution. It
 * turns lazy many-to-one and one-to-one fetches into eager ones and adds a cascade-all setting to
 * lazy one-to-many fetches. execute lists the .java files inside the search directory and hands
 * each one to changeLazyToEagerAndCascade, which reads the whole file, applies four replacements
 * in turn and writes it back.
 */
package com.sytetro.studio.core.data.helpers;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeLazyToEagerAndCascadeHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChangeLazyToEagerAndCascadeHelper.class);
    private final String MANY_TO_ONE_EAGER = "ManyToOne(fetch=FetchType.EAGER";
    private final String MANY_TO_ONE_LAZY = "ManyToOne(fetch=FetchType.LAZY";
    private final String ONE_TO_ONE_LAZY_CHILD_REFERENCE = "@OneToOne(fetch=FetchType.LAZY)";
    private final String ONE_TO_ONE_EAGER_CHILD_REFERENCE = "@OneToOne(fetch=FetchType.EAGER) ";
    /**
     * Ends with a comma, so it matches only annotations that carry more attributes; the bare form
     * ending in ")" is the child reference above.
     */
    private final String ONE_TO_ONE_LAZY_PARENT_REFERENCE = "@OneToOne(fetch=FetchType.LAZY,";
    private final String ONE_TO_ONE_EAGER_TRANSIENT_PARENT_REFERENCE = "@Transient @OneToOne(fetch=FetchType.EAGER,";
    private final String ONE_TO_MANY = "OneToMany(fetch=FetchType.LAZY";
    private final String ONE_TO_MANY_CASCADE = "OneToMany(fetch=FetchType.LAZY, cascade = {CascadeType.ALL}";
    private File searchDirectory;

    public ChangeLazyToEagerAndCascadeHelper(File searchDirectory) {
        this.searchDirectory = searchDirectory;
    }

    private void changeLazyToEagerAndCascade(File file) {
        try {
            // Read and write use the platform default encoding. Any failure is logged and that
            // file is skipped, so one bad file does not stop the rest of the loop.
            String content = FileUtils.readFileToString(file);
            content = StringUtils.replace(content, MANY_TO_ONE_LAZY, MANY_TO_ONE_EAGER);
            content = StringUtils.replace(content, ONE_TO_ONE_LAZY_CHILD_REFERENCE, ONE_TO_ONE_EAGER_CHILD_REFERENCE);
            content = StringUtils.replace(content, ONE_TO_ONE_LAZY_PARENT_REFERENCE, ONE_TO_ONE_EAGER_TRANSIENT_PARENT_REFERENCE);
            content = StringUtils.replace(content, ONE_TO_MANY, ONE_TO_MANY_CASCADE);
            FileUtils.writeStringToFile(file, content);
        } catch (Exception ex) {
            LOGGER.error("Change fetch type from LAZY to EAGER failed for relationship 1-1 and 1-M in file {} at path{}. Root cause {}",file.getName(), file.getAbsolutePath(), ExceptionUtils.getRootCauseMessage(ex));
        }
    }

    public void execute() {
        String[] extensions = {"java"};
        // A missing directory is not an error; nothing is rewritten.
        if (searchDirectory.exists()) {
            // Not recursive, so .java files in subdirectories are left unchanged.
            Collection<File> filesInDir = FileUtils.listFiles(searchDirectory, extensions, false);
            for (File file : filesInDir) {
                changeLazyToEagerAndCascade(file);
            }
        }
    }
}
