/*
 * Builds real prefab folders on disk, each holding a compiled class and a Spring XML file. Each
 * test then starts a host Spring context whose prefabs.dir property points at those folders, and
 * checks what the registry, the manager and the published events hold. Every test writes its
 * folders before calling host, because the prefabs are expected to be loaded once host returns.
 * The events list records every event the host's listener receives, and assertOneFromHost counts
 * them by type.
 */
package com.sytetro.studio.prefab;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

import com.sytetro.studio.prefab.config.PrefabServletConfig;
import com.sytetro.studio.prefab.core.PrefabManager;
import com.sytetro.studio.prefab.core.PrefabRegistry;
import com.sytetro.studio.prefab.event.PrefabsLoadedEvent;
import com.sytetro.studio.prefab.event.PrefabsUnloadedEvent;

class PrefabLoadingTest {

    /**
     * JUnit creates a fresh temporary directory for each test and deletes it afterwards, so
     * prefabs from one test never show up in another.
     */
    @TempDir
    Path prefabs;

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<ApplicationEvent> events = new ArrayList<>();

    /** A prefab folder: config/beans.xml declaring bean "greeter" of class {name}.Greeter, compiled into classes/. */
    private void prefab(String name) throws Exception {
        Path dir = prefabs.resolve(name);
        // The Greeter's package is the prefab name, so each prefab's class has its own fully
        // qualified name, for example alpha.Greeter and beta.Greeter.
        Path src = Files.createDirectories(dir.resolve("src/" + name)).resolve("Greeter.java");
        Files.writeString(src, "package " + name + "; public class Greeter {"
                + " public String toString() { return \"hello from " + name + "\"; } }");
        Files.createDirectories(dir.resolve("classes"));
        // A result of 0 means the compile succeeded. The null arguments make the compiler use
        // System.in, System.out and System.err.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", dir.resolve("classes").toString(), src.toString()));
        Files.createDirectories(dir.resolve("config"));
        // The bean's class exists only in this prefab's classes folder. Creating the bean
        // therefore works only if the prefab context loads classes from there.
        Files.writeString(dir.resolve("config/beans.xml"),
                "<beans xmlns=\"http://www.springframework.org/schema/beans\""
                        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\""
                        + "http://www.springframework.org/schema/beans"
                        + " http://www.springframework.org/schema/beans/spring-beans.xsd\">"
                        + "<bean id=\"greeter\" class=\"" + name + ".Greeter\"/></beans>");
    }

    private AnnotationConfigApplicationContext host(File dir) {
        AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext();
        // addFirst gives this source precedence over every other property source, so prefabs.dir
        // resolves to the test's folder.
        host.getEnvironment().getPropertySources()
                .addFirst(new MapPropertySource("test", Map.of("prefabs.dir", dir.getPath())));
        // Adding the listener before refresh means it also receives events published during
        // refresh, including PrefabsLoadedEvent.
        host.addApplicationListener(events::add);
        // Registration must come before refresh, because this context type can be refreshed only
        // once.
        host.register(PrefabServletConfig.class);
        host.refresh();
        return host;
    }

    /** Asserts that exactly one event of the type came, with the host as source. */
    private void assertOneFromHost(Class<?> type, Object host) {
        // Filtering by type leaves out other events, such as Spring's own refresh events. For
        // example, a host with two prefabs receives several refresh events but must still show
        // exactly one PrefabsLoadedEvent.
        List<ApplicationEvent> found = events.stream().filter(type::isInstance).toList();
        assertEquals(1, found.size());
        // The source check tells an event published by the host apart from one published by a
        // prefab child context.
        assertSame(host, found.get(0).getSource());
    }

    @Test
    void hostLoadsEachPrefabAsNamedChildContext() throws Exception {
        prefab("alpha");
        prefab("beta");
        try (AnnotationConfigApplicationContext host = host(prefabs.toFile())) {
            PrefabRegistry registry = host.getBean(PrefabRegistry.class);
            assertEquals(Set.of("alpha", "beta"), registry.getPrefabs());
            for (String name : registry.getPrefabs()) {
                ConfigurableApplicationContext context = registry.getPrefabContext(name);
                // Each prefab context is a child of the host, so its beans can resolve the host's
                // beans.
                assertSame(host, context.getParent());
                Object greeter = context.getBean("greeter");
                assertEquals("hello from " + name, greeter.toString());
                // Greeter must come from the class loader the manager holds for that prefab, which
                // shows the class was found in the prefab's classes folder.
                assertSame(host.getBean(PrefabManager.class).getPrefab(name).getClassLoader(),
                        greeter.getClass().getClassLoader());
            }
            // the prefabs' own refresh events reach the host but load nothing again
            assertOneFromHost(PrefabsLoadedEvent.class, host);
        }
    }

    @Test
    void missingFolderStartsWithNoPrefabs() {
        // A prefabs.dir that does not exist still lets the host start, and it still gives exactly
        // one loaded event.
        try (AnnotationConfigApplicationContext host = host(prefabs.resolve("absent").toFile())) {
            assertTrue(host.getBean(PrefabRegistry.class).getPrefabs().isEmpty());
            assertOneFromHost(PrefabsLoadedEvent.class, host);
        }
    }

    @Test
    void folderWithoutSpringXmlIsNoPrefab() throws Exception {
        prefab("alpha");
        // docs holds only a text file and no Spring XML, so neither the registry nor the manager
        // may list it.
        Files.writeString(Files.createDirectories(prefabs.resolve("docs")).resolve("notes.txt"), "x");
        try (AnnotationConfigApplicationContext host = host(prefabs.toFile())) {
            assertEquals(Set.of("alpha"), host.getBean(PrefabRegistry.class).getPrefabs());
            assertNull(host.getBean(PrefabManager.class).getPrefab("docs"));
        }
    }

    @Test
    void closingHostClosesPrefabContextsAndPublishesUnloaded() throws Exception {
        prefab("alpha");
        // The host is not in try-with-resources because the test inspects state after closing it.
        AnnotationConfigApplicationContext host = host(prefabs.toFile());
        PrefabRegistry registry = host.getBean(PrefabRegistry.class);
        // The registry and manager are fetched before close, because getBean on a closed context
        // throws IllegalStateException.
        PrefabManager manager = host.getBean(PrefabManager.class);
        ConfigurableApplicationContext alpha = registry.getPrefabContext("alpha");
        host.close();
        assertFalse(alpha.isActive());
        assertTrue(registry.getPrefabs().isEmpty());
        assertTrue(manager.getPrefabs().isEmpty());
        // The events list still holds everything from refresh, but this counts only
        // PrefabsUnloadedEvent.
        assertOneFromHost(PrefabsUnloadedEvent.class, host);
    }

    @Test
    void deletingPrefabFromManagerAndRegistry() throws Exception {
        prefab("alpha");
        prefab("beta");
        try (AnnotationConfigApplicationContext host = host(prefabs.toFile())) {
            PrefabRegistry registry = host.getBean(PrefabRegistry.class);
            PrefabManager manager = host.getBean(PrefabManager.class);
            ConfigurableApplicationContext alpha = registry.getPrefabContext("alpha");
            // The test calls both deletes and then expects alpha gone from each and its context
            // closed, while beta stays loaded.
            manager.deletePrefab("alpha");
            registry.deletePrefabContext("alpha");
            assertNull(manager.getPrefab("alpha"));
            assertNull(registry.getPrefabContext("alpha"));
            assertFalse(alpha.isActive());
            assertEquals(Set.of("beta"), registry.getPrefabs());
            assertNotNull(manager.getPrefab("beta"));
        }
    }
}
