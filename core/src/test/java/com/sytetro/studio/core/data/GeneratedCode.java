/*
 * Helpers shared by the data tests: sql runs statements in order over one JDBC connection,
 * javaFiles lists the .java sources under a folder, and assertCompiles passes that list to the
 * system Java compiler. The import and export tests use them together, setting up tables with sql
 * first and then checking that the written sources compile.
 */
package com.sytetro.studio.core.data;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/** Test helpers: run SQL, and compile generated sources against the test classpath. */
final class GeneratedCode {

    private GeneratedCode() {
    }

    /**
     * Statements run in the order given on a single Statement, so the first one that fails throws
     * SQLException and the rest are skipped; try-with-resources still closes the statement and the
     * connection.
     */
    static void sql(String url, String user, String password, String... statements) throws SQLException {
        try (Connection c = DriverManager.getConnection(url, user, password); Statement s = c.createStatement()) {
            for (String statement : statements) {
                s.execute(statement);
            }
        }
    }

    static List<String> javaFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            // Paths are relative to dir and use '/' on every platform, and sorting makes the list
            // comparable with List.equals, as QueryExporterTest does.
            return files.filter(p -> p.toString().endsWith(".java")).map(p -> dir.relativize(p).toString().replace(File.separatorChar, '/'))
                .sorted().collect(Collectors.toList());
        }
    }

    static void assertCompiles(Path dir) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        // Under Surefire the test classpath is in surefire.test.class.path; otherwise
        // java.class.path is used.
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The output folder is a sibling of dir, not inside it, so compiled classes never land
        // among the sources that javaFiles walks.
        Path out = Files.createDirectories(dir.resolve("../classes"));
        try (StandardJavaFileManager fm = javac.getStandardFileManager(diagnostics, null, null)) {
            Iterable<? extends JavaFileObject> units =
                fm.getJavaFileObjectsFromFiles(javaFiles(dir).stream().map(f -> dir.resolve(f).toFile()).collect(Collectors.toList()));
            // -proc:none turns off annotation processing, so no processor found on the classpath
            // runs over the generated sources.
            boolean ok = javac.getTask(null, fm, diagnostics,
                Arrays.asList("-classpath", classpath, "-d", out.toString(), "-proc:none"), null, units).call();
            // The collected diagnostics become the failure message, so each compile error is
            // shown.
            assertTrue(ok, diagnostics.getDiagnostics().toString());
        }
    }
}
