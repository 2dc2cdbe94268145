/*
 * Stand-in for the studio server (a host program not to be had here), written from the calls of
 * the create-javaservice goal and the stand-in pull goal. It keeps its own copy of each project in
 * <studioDir>/<projectId>/, creates services there and serves the copy's files as one zip.
 * Start: java -cp stubs/target/classes com.sytetro.standin.studio.StudioServer <port> <studioDir>
 */
package com.sytetro.standin.studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StudioServer {

    private static final Pattern CREATE_JAVA_SERVICE =
            Pattern.compile("/studio/services/projects/([^/]+)/javaservice/([A-Za-z_$][A-Za-z0-9_$]*)");
    private static final Pattern PROJECT_FILES = Pattern.compile("/studio/services/projects/([^/]+)/files");
    private static final Pattern CLASS_NAME = Pattern.compile("([A-Za-z_$][A-Za-z0-9_$]*\\.)*[A-Za-z_$][A-Za-z0-9_$]*");

    private final Path studioDir;
    private final HttpServer server;

    public StudioServer(int port, Path studioDir) throws IOException {
        this.studioDir = studioDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/studio/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("Usage: StudioServer <port> <studioDir>");
            System.exit(2);
        }
        StudioServer studioServer = new StudioServer(Integer.parseInt(args[0]), Paths.get(args[1]).toAbsolutePath().normalize());
        studioServer.start();
        System.out.println("Stand-in studio server on http://localhost:" + studioServer.getPort()
                + ", serving the projects in " + studioServer.studioDir);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            boolean create = "POST".equals(exchange.getRequestMethod());
            Matcher matcher = (create ? CREATE_JAVA_SERVICE : PROJECT_FILES).matcher(exchange.getRequestURI().getPath());
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (!matcher.matches() || !create && !"GET".equals(exchange.getRequestMethod())) {
                sendError(exchange, 404, "No such studio api: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            } else if (cookie == null || cookie.trim().isEmpty()) {
                sendError(exchange, 401, "Not logged in: the request carries no auth cookie");
            } else if (!Files.isDirectory(studioDir.resolve(matcher.group(1)))) {
                sendError(exchange, 404, "No project " + matcher.group(1) + " in the studio");
            } else if (create) {
                String className = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
                createJavaService(exchange, studioDir.resolve(matcher.group(1)), matcher.group(2), className);
            } else {
                sendFiles(exchange, studioDir.resolve(matcher.group(1)));
            }
        } finally {
            exchange.close();
        }
    }

    private void createJavaService(HttpExchange exchange, Path projectDir, String serviceId, String className) throws IOException {
        Path serviceDir = projectDir.resolve("services").resolve(serviceId);
        if (!CLASS_NAME.matcher(className).matches() || !className.endsWith("." + serviceId)) {
            sendError(exchange, 400, "Invalid class name \"" + className + "\" for the service " + serviceId);
            return;
        }
        if (Files.exists(serviceDir)) {
            sendError(exchange, 409, "Service with id " + serviceId + " already exists in the project");
            return;
        }
        String packageName = className.substring(0, className.lastIndexOf('.'));
        Path designtime = Files.createDirectories(serviceDir.resolve("designtime"));
        Files.write(designtime.resolve("service-info.json"), ("{\n  \"id\" : \"" + serviceId + "\",\n"
                + "  \"type\" : \"JavaService\",\n"
                + "  \"serviceClassNames\" : [ \"" + className + "\" ],\n"
                + "  \"packageNames\" : [ \"" + packageName + "\" ]\n}\n").getBytes(StandardCharsets.UTF_8));
        Path classFile = serviceDir.resolve("src").resolve(className.replace('.', '/') + ".java");
        Files.createDirectories(classFile.getParent());
        Files.write(classFile, ("package " + packageName + ";\n\n"
                + "public class " + serviceId + " {\n\n"
                + "    public String sampleJavaOperation(String name) {\n"
                + "        return \"Hello \" + name;\n"
                + "    }\n}\n").getBytes(StandardCharsets.UTF_8));
        send(exchange, 200, "{\"id\":\"" + serviceId + "\"}");
    }

    private static void sendFiles(HttpExchange exchange, Path projectDir) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, 0);
        try (ZipOutputStream zip = new ZipOutputStream(exchange.getResponseBody()); Stream<Path> files = Files.walk(projectDir)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(projectDir.relativize(file).toString()));
                Files.copy(file, zip);
            }
        }
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        send(exchange, status, "{\"errors\":[{\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}]}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
