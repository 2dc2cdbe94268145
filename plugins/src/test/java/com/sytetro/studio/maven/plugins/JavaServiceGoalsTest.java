/*
 * Runs the Java service Maven goals end to end. Each test prepares a temporary project folder and
 * a studio folder served by StudioServer, launches main in a child JVM whose working directory is
 * the project, and checks the exit code, the combined output and the files on both sides.
 * startServer writes the package prefix, the workspace URL with the project id, and the auth
 * cookie before every test, and stopServer shuts the server down afterwards. The clean test ages
 * controllers through file times, and the create tests read service-info.json back from the studio
 * copy.
 */
package com.sytetro.studio.maven.plugins;

import com.sytetro.app.domain.service.definitions.ServiceInfo;
import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.standin.studio.StudioServer;
import com.sytetro.studio.helper.DesignServiceHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.maven.plugin.AbstractMojo;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The goals take the working directory as the project root, so each run is a JVM started in a
 * temporary project folder (see main); the stand-in studio server runs here on a free port, over a
 * studio folder holding its copy (p1) of the project.
 */
class JavaServiceGoalsTest {

    /**
     * Both folders are new for each test, so services written by one test never reach another.
     */
    @TempDir
    Path project;
    @TempDir
    Path studio;

    private StudioServer server;
    /**
     * Holds everything the last child run printed, on stdout and stderr, and serves as the
     * assertion message.
     */
    private String output;

    @BeforeEach
    void startServer() throws Exception {
        Files.createDirectories(studio.resolve("p1"));
        // Port 0 lets the server take any free port; getPort then gives the port to write into
        // workspace.properties.
        server = new StudioServer(0, studio);
        server.start();
        // The default package comes from this prefix: with an empty package answer, the id Billing
        // becomes com.acme.billing, as a later test checks.
        write("project.properties", "packagePrefix=com.acme");
        write(".sytetro/workspace.properties", "baseUrl=http://localhost:" + server.getPort() + "\nprojectId=p1\n");
        write(".sytetro/auth-cookie", "auth_cookie=abc\n");
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void cleanEmptiesOnlyTheControllerFoldersOfChangedServices() throws Exception {
        // With -60000 and 60000 ms, one controller is a minute older than its source and the other
        // a minute newer.
        Path changedController = addService("changed", "com.acme.changed", "Changed", -60_000);
        Path unchangedController = addService("same", "com.acme.same", "Same", 60_000);

        // Exit code 0 means the goal completed without an exception escaping main.
        assertEquals(0, run("", "clean"));

        assertFalse(Files.exists(changedController));
        assertTrue(Files.exists(unchangedController));
        // Only the controller is removed; the service's own source stays.
        assertTrue(Files.exists(project.resolve("services/changed/src/com/acme/changed/Changed.java")));
    }

    @Test
    void createSendsTheClassName() throws Exception {
        // Passing the output as the message means a failing run shows what the goal printed.
        assertEquals(0, run("", "create", "Orders", "com.acme.shop"), output);

        // The class name is the package plus the service id: com.acme.shop plus Orders gives
        // com.acme.shop.Orders.
        assertArrayEquals(new String[]{"com.acme.shop.Orders"}, serviceInfo("Orders").getServiceClassNames());
        assertTrue(output.contains("Successfully created"), output);
        assertTrue(output.contains("please do the sytetro-workspace pull"), output);
    }

    @Test
    void aUsedIdIsAskedAgainAndTheDefaultPackageIsTaken() throws Exception {
        // Orders already exists in the project copy, so the goal has to ask for another id on
        // standard input.
        writeServiceInfo("Orders", "com.acme.orders.Orders");

        // Standard input answers Billing for the new id, then an empty line that takes the default
        // package.
        assertEquals(0, run("Billing\n\n", "create", "Orders", ""), output);

        assertTrue(output.contains("Service with name Orders already exist"), output);
        assertArrayEquals(new String[]{"com.acme.billing.Billing"}, serviceInfo("Billing").getServiceClassNames());
    }

    @Test
    void withoutWorkspaceConfigItWarnsAndSendsNothing() throws Exception {
        // Without this file the project is not initialised; the goal still exits with 0 and only
        // warns.
        Files.delete(project.resolve(".sytetro/workspace.properties"));

        assertEquals(0, run("", "create", "Orders", "com.acme.shop"), output);

        assertTrue(output.contains("Project is not initialized"), output);
        assertFalse(Files.exists(studio.resolve("p1/services")));
    }

    @Test
    void anErrorAnswerIsShownAndFailsTheGoal() throws Exception {
        // an id taken in the studio's copy only
        Files.createDirectories(studio.resolve("p1/services/Orders"));

        // The studio refuses the id, and a non-zero exit shows that the goal failed.
        assertNotEquals(0, run("", "create", "Orders", "com.acme.shop"));

        assertTrue(output.contains("[WARNING] Service with id Orders already exists in the project"), output);
        // After the refusal the studio copy has no designtime folder, so nothing was written
        // there.
        assertFalse(Files.exists(studio.resolve("p1/services/Orders/designtime")));
    }

    /** Adds a Java service whose controller is older (negative age) or newer than its source. */
    private Path addService(String id, String pkg, String className, long controllerAge) throws Exception {
        writeServiceInfo(id, pkg + "." + className);
        // For id changed, package com.acme.changed and class Changed, src is
        // services/changed/src/com/acme/changed/.
        String src = "services/" + id + "/src/" + pkg.replace('.', '/') + "/";
        Path source = write(src + className + ".java", "package " + pkg + ";");
        Path controller = write(src + "controller/" + className + "Controller.java", "// generated");
        long sourceTime = Files.getLastModifiedTime(source).toMillis();
        // The controller time is set relative to the source file's real time, so the result does
        // not depend on the clock.
        Files.setLastModifiedTime(controller, FileTime.fromMillis(sourceTime + controllerAge));
        return controller;
    }

    private void writeServiceInfo(String id, String className) throws Exception {
        // The package is everything before the last dot: com.acme.orders.Orders gives
        // com.acme.orders; a name with no dot makes substring throw.
        String pkg = className.substring(0, className.lastIndexOf('.'));
        // The JSON is built by hand from the id, the type JavaService, one class name and its
        // package.
        write("services/" + id + "/designtime/service-info.json", "{\"id\":\"" + id + "\",\"type\":\"JavaService\","
                + "\"serviceClassNames\":[\"" + className + "\"],\"packageNames\":[\"" + pkg + "\"]}");
    }

    private ServiceInfo serviceInfo(String id) {
        // Reads the service as the studio stored it in its copy p1, not from the project folder.
        return DesignServiceHelper.getServiceInfo(new LocalFolder(studio.resolve("p1/services/" + id).toString()));
    }

    private Path write(String path, String content) throws Exception {
        Path file = project.resolve(path);
        Files.createDirectories(file.getParent());
        // Parent folders are created first, so any nested path can be written; the file is
        // returned for callers that change its time.
        return Files.writeString(file, content);
    }

    private int run(String stdin, String... args) throws Exception {
        // Starts the same Java binary with this test's class path and this class as main class, so
        // main runs the goal in a separate process.
        List<String> command = new ArrayList<>(Arrays.asList(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), JavaServiceGoalsTest.class.getName()));
        command.addAll(Arrays.asList(args));
        // The working directory is the project folder, which the goals take as the root; stderr is
        // merged into stdout so that output holds both.
        Process process = new ProcessBuilder(command).directory(project.toFile()).redirectErrorStream(true).start();
        process.getOutputStream().write(stdin.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives the goal end of input once the given lines are used up.
        process.getOutputStream().close();
        // Output is read to its end before waitFor, so a full pipe cannot leave the child blocked
        // on writing.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Fails the test if the child is still running after 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    /** Runs one goal in the working directory: clean, or create serviceId package (autoPull off). */
    public static void main(String[] args) throws Exception {
        AbstractMojo mojo;
        // args[0] picks the goal; create also needs args[1] as the service id and args[2] as the
        // package, which may be empty.
        if ("clean".equals(args[0])) {
            mojo = new JavaServiceControllerCleanUpMojo();
        } else {
            mojo = new JavaServiceCreatorMojo();
            set(mojo, "serviceId", args[1]);
            set(mojo, "packageName", args[2]);
            set(mojo, "autoPull", false);
        }
        mojo.execute();
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only in the mojo's own class, not in its superclasses, so each
        // name must be declared there.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
