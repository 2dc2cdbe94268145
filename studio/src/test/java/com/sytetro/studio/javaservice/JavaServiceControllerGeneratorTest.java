/*
 * Drives the controller generator end to end against a throwaway project. It writes a Java service
 * and its descriptor under a temp folder and compiles the service. It runs the generator with the
 * compiled classes on the thread's context class loader, then compiles the generated controller,
 * loads the generated Spring XML and calls each endpoint through MockMvc. generate must run before
 * serve, since serve compiles and wires files that only the generator writes. Two more generator
 * runs check that nothing is rewritten while the service is unchanged, and that the controller and
 * patch are rewritten once the service source is newer.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.commons.io.local.LocalFolder;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * The goal's job as the plugin runs it: a project with a compiled Java service, the generator run
 * with the project classes on the context class loader, and the generated controller compiled and
 * served.
 */
class JavaServiceControllerGeneratorTest {

    /**
     * The trailing %s sits just before the closing brace so a later step can add a method through
     * formatted. Each method exercises one kind of binding: a query int, a JSON body, a void
     * result, two query params (3 plus "ab".length() gives 5), a multipart file, the servlet
     * request, and a nested generic return from a method that throws.
     */
    static final String SERVICE = """
            package com.acme.orders;

            import java.util.List;
            import javax.servlet.http.HttpServletRequest;
            import org.springframework.web.multipart.MultipartFile;

            public class OrderService {
                public String getOrder(int id) { return "order-" + id; }
                public Order createOrder(Order order) { order.setId(7); return order; }
                public void deleteOrder(int id) { }
                public int updateStatus(int id, String status) { return id + status.length(); }
                public long uploadReceipt(MultipartFile receipt) { return receipt.getSize(); }
                public String whoAmI(HttpServletRequest request) { return request.getMethod(); }
                public List<List<String>> fetchMatrix() throws java.io.IOException { return List.of(List.of("a")); }
            %s}
            """;
    /**
     * Bean with a settable id, so the POST body {"id":1} comes back as {"id":7} after createOrder
     * sets it.
     */
    static final String ORDER = """
            package com.acme.orders;

            public class Order {
                private int id;
                public int getId() { return id; }
                public void setId(int id) { this.id = id; }
            }
            """;

    @TempDir
    Path project;

    /**
     * Captured when the test instance is built, before generate swaps in a loader over the
     * compiled classes; restoreLoader puts it back so later tests run without those classes.
     */
    private final ClassLoader testLoader = Thread.currentThread().getContextClassLoader();

    @AfterEach
    void restoreLoader() {
        Thread.currentThread().setContextClassLoader(testLoader);
    }

    @Test
    void generatesCompilesAndServesTheControllerThenRegeneratesOnlyWhenTheServiceChanges() throws Exception {
        Path src = project.resolve("services/orders/src");
        // The descriptor ties the service id orders to its class and package; the notes service
        // below has none, and the assertions expect no designtime folder for it.
        write(project.resolve("services/orders/designtime/service-info.json"),
                "{\"id\":\"orders\",\"type\":\"JavaService\",\"serviceClassNames\":[\"com.acme.orders.OrderService\"],"
                        + "\"packageNames\":[\"com.acme.orders\"]}");
        write(src.resolve("com/acme/orders/Order.java"), ORDER);
        Path service = write(src.resolve("com/acme/orders/OrderService.java"), SERVICE.formatted(""));
        Files.createDirectories(project.resolve("services/notes/src"));
        Path classes = project.resolve("classes");

        // first build: no patch file yet
        List<String> generated = generate(src, classes);
        // generate returns the project-relative folders it wrote controllers into.
        assertEquals(List.of("services/orders/src/com/acme/orders/controller"), generated);
        Path controller = src.resolve("com/acme/orders/controller/OrderController.java");
        Path patch = project.resolve("services/orders/designtime/javaservice-rest-patch.json");
        assertTrue(Files.exists(src.resolve("service_orders.spring.xml")));
        assertTrue(Files.readString(patch).contains("\"returnType\""));
        assertFalse(Files.exists(project.resolve("services/notes/designtime")));

        MockMvc mvc = serve(src, classes);
        assertEquals("order-3", call(mvc, get("/order/order").param("id", "3")));
        assertEquals("{\"id\":7}", call(mvc, post("/order/order").contentType("application/json").content("{\"id\":1}")));
        assertEquals("", call(mvc, delete("/order/order").param("id", "3")));
        assertEquals("5", call(mvc, put("/order/status").param("id", "3").param("status", "ab")));
        assertEquals("4", call(mvc, multipart("/order/uploadReceipt").file(new MockMultipartFile("receipt", new byte[4]))));
        assertEquals("GET", call(mvc, get("/order/whoAmI")));
        assertEquals("[[\"a\"]]", call(mvc, get("/order/matrix")));

        // nothing changed: nothing regenerated
        FileTime controllerTime = Files.getLastModifiedTime(controller);
        // A second run with the service unchanged returns no folders and leaves the controller's
        // modification time exactly as it was.
        assertEquals(List.of(), generate(src, classes));
        assertEquals(controllerTime, Files.getLastModifiedTime(controller));

        // a method added: the controller and patch are regenerated with it
        Files.writeString(service, SERVICE.formatted("    public String addNote(String text) { return text; }\n"));
        // Moves the service's modification time 5 seconds past the controller's so the service
        // reads as newer, whatever the file system's timestamp resolution.
        Files.setLastModifiedTime(service, FileTime.fromMillis(controllerTime.toMillis() + 5000));
        assertEquals(generated, generate(src, classes));
        assertTrue(Files.readString(patch).contains("\"addNote\""));
        // serve recompiles the controller folder into the same classes folder, so the new note
        // endpoint exists in the fresh context.
        assertEquals("hi", call(serve(src, classes), post("/order/note").param("text", "hi")));
    }

    /** The body of a call that must succeed. */
    private static String call(MockMvc mvc, RequestBuilder request) throws Exception {
        MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
        // The supplier builds the failure message from the response's error text only when the
        // status is not 200.
        assertEquals(200, response.getStatus(), response::getErrorMessage);
        return response.getContentAsString();
    }

    private List<String> generate(Path src, Path classes) throws Exception {
        // Lists only the package folder itself, not its controller subfolder, so controllers
        // generated by an earlier run are never compiled here.
        compile(classes, javaFiles(src.resolve("com/acme/orders"), false));
        // The generator reaches the service classes through the context loader; the test loader as
        // parent keeps Spring and the test's own classes visible.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{classes.toUri().toURL()}, testLoader));
        return new JavaServiceControllerGenerator(new ProjectResource("", new LocalFolder(project.toString())))
                .generateController();
    }

    private MockMvc serve(Path src, Path classes) throws Exception {
        // Walks the controller folder recursively; the classes folder on the classpath lets the
        // controller resolve the service classes that generate compiled.
        compile(classes, javaFiles(src.resolve("com/acme/orders/controller"), true));
        try (GenericXmlApplicationContext context = new GenericXmlApplicationContext()) {
            context.setClassLoader(new URLClassLoader(new URL[]{classes.toUri().toURL()}, testLoader));
            context.load(new FileSystemResource(src.resolve("service_orders.spring.xml")));
            context.refresh();
            // MockMvc holds the controller instance itself, so the calls still work after the
            // context closes at the end of the try block.
            return MockMvcBuilders.standaloneSetup(context.getBean("orderController")).build();
        }
    }

    static void compile(Path classes, List<String> files) throws Exception {
        Files.createDirectories(classes);
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        String classpath = System.getProperty("java.class.path") + File.pathSeparator + classes;
        // -parameters keeps parameter names in the class files, so reflection sees names such as
        // id and status rather than arg0 and arg1; the classes folder is both on the classpath and
        // the output.
        Stream<String> options = Stream.of("-source", "1.8", "-target", "1.8", "-nowarn", "-parameters", "-cp", classpath, "-d", classes.toString());
        String[] args = Stream.concat(options, files.stream()).toArray(String[]::new);
        // run returns 0 on success; the null streams fall back to the standard input, output and
        // error.
        assertEquals(0, javac.run(null, null, null, args), "compilation failed");
    }

    static List<String> javaFiles(Path folder, boolean recursive) throws Exception {
        // walk descends into subfolders while list reads only direct entries; both streams hold
        // open directory handles, hence the try.
        try (Stream<Path> files = recursive ? Files.walk(folder) : Files.list(folder)) {
            return files.map(Path::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList());
        }
    }

    static Path write(Path file, String content) throws Exception {
        // Creates missing parent folders first and returns the written path so callers can keep it
        // for later rewrites.
        Files.createDirectories(file.getParent());
        return Files.writeString(file, content);
    }
}
