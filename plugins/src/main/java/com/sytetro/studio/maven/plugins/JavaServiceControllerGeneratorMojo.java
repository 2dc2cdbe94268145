/*
 * A Maven goal, bound by default to the compile phase, that generates controller sources for the
 * project at the working directory and compiles them in the same build.
 * JavaServiceControllerGenerator returns the directories it wrote. When there is at least one, two
 * other plugins run in order through mojo-executor: build-helper's add-source registers those
 * directories as source roots, then maven-compiler-plugin compile builds them. The injected
 * project, session and plugin manager are shared by both nested runs, so they act on this same
 * project. Compile-plus-runtime dependency resolution is requested, so dependencies are resolved
 * before the goal runs.
 */
package com.sytetro.studio.maven.plugins;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.studio.javaservice.JavaServiceControllerGenerator;

import java.io.File;
import java.util.List;

import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.BuildPluginManager;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;
import org.apache.maven.project.MavenProject;
import org.twdata.maven.mojoexecutor.MojoExecutor.Element;

import static org.twdata.maven.mojoexecutor.MojoExecutor.artifactId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.configuration;
import static org.twdata.maven.mojoexecutor.MojoExecutor.element;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executeMojo;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executionEnvironment;
import static org.twdata.maven.mojoexecutor.MojoExecutor.goal;
import static org.twdata.maven.mojoexecutor.MojoExecutor.groupId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.name;
import static org.twdata.maven.mojoexecutor.MojoExecutor.plugin;
import static org.twdata.maven.mojoexecutor.MojoExecutor.version;

@Mojo(name = "generate-javaservice-controllers", defaultPhase = LifecyclePhase.COMPILE, configurator = "include-project-dependencies", requiresDependencyResolution = ResolutionScope.COMPILE_PLUS_RUNTIME)
public class JavaServiceControllerGeneratorMojo extends AbstractMojo {

    /**
     * The current project, passed to each nested plugin run so that the source roots added by the
     * first run are seen by the second.
     */
    @Parameter(defaultValue = "${project}")
    private MavenProject project;

    @Parameter(property = "session", required = true, readonly = true)
    private MavenSession session;

    /**
     * Loads and runs the other plugins that executeMojo invokes.
     */
    @Component
    private BuildPluginManager buildPluginManager;

    public void execute() throws MojoExecutionException, MojoFailureException {

        //root folder : current working directory
        File currentDir = new File("");
        Folder rootFolder = new LocalFolder(currentDir.getAbsolutePath());
        ProjectResource projectResource = new ProjectResource("", rootFolder);

        //generate controller
        JavaServiceControllerGenerator controllerGenerator = new JavaServiceControllerGenerator(projectResource);
        List<String> generatedControllerSourceDirs = controllerGenerator.generateController();
        // An empty list skips both nested runs, so nothing extra is compiled. With two returned
        // directories, a and b, the sources element gets two source children.
        if (!generatedControllerSourceDirs.isEmpty()) {
            // Registers the generated directories as extra source roots of this project, one
            // source element per directory.
            executeMojo(
                    plugin(
                            groupId("org.codehaus.mojo"),
                            artifactId("build-helper-maven-plugin"),
                            version("1.7")
                    ),
                    goal("add-source"),
                    configuration(
                            element(name("sources"),
                                    generatedControllerSourceDirs.stream().map(dir -> element(name("source"), dir)).toArray(Element[]::new)
                            )
                    ),
                    executionEnvironment(
                            project,
                            session,
                            buildPluginManager
                    )
            );

            // This must run after add-source, because the compiler takes its inputs from the
            // project's compile source roots; run earlier, it would not see the generated
            // directories. It targets Java 1.8 with UTF-8 sources, and fork makes javac run in a
            // separate process.
            executeMojo(
                    plugin(
                            groupId("org.apache.maven.plugins"),
                            artifactId("maven-compiler-plugin"),
                            version("3.1")
                    ),
                    goal("compile"),
                    configuration(
                            element(name("source"), "1.8"),
                            element(name("target"), "1.8"),
                            element(name("encoding"), "UTF-8"),
                            element(name("fork"), "true")
                    ),
                    executionEnvironment(
                            project,
                            session,
                            buildPluginManager
                    )
            );
        }
    }


}
