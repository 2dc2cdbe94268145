/*
 * A Maven goal with no default phase that asks the studio server to create a new Java service for
 * the project at the working directory. execute needs the studio config properties and stops with
 * a warning when they are missing. readServiceDetails must run before the request: it prompts on
 * stdin until the service id is non-blank and not already used, and it settles the package name.
 * executeCreateJavaServiceRequest then POSTs the fully qualified class name, with the auth cookie,
 * to a URL filled in from the config properties. If autoPull is set, the sync plugin's pull goal
 * runs afterwards. serviceId and packageName are both plugin parameters and mutable state that the
 * prompts overwrite.
 */
package com.sytetro.studio.maven.plugins;

import com.sytetro.app.domain.ProjectResource;
import com.sytetro.commons.WMRuntimeException;
import com.sytetro.commons.core.web.rest.ErrorResponsesUtil;
import com.sytetro.commons.io.Folder;
import com.sytetro.commons.io.local.LocalFolder;
import com.sytetro.plugin.commons.AuthUtil;
import com.sytetro.plugin.commons.LogUtil;
import com.sytetro.plugin.commons.StudioClientUtil;
import com.sytetro.studio.helper.DesignServiceHelper;

import java.io.File;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.BuildPluginManager;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

import static org.twdata.maven.mojoexecutor.MojoExecutor.artifactId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executeMojo;
import static org.twdata.maven.mojoexecutor.MojoExecutor.executionEnvironment;
import static org.twdata.maven.mojoexecutor.MojoExecutor.goal;
import static org.twdata.maven.mojoexecutor.MojoExecutor.groupId;
import static org.twdata.maven.mojoexecutor.MojoExecutor.plugin;

@Mojo(name = "create-javaservice")
public class JavaServiceCreatorMojo extends AbstractMojo {


    /**
     * Can be given as -DserviceId; a blank or already used value is replaced by the interactive
     * prompt.
     */
    @Parameter(property = "serviceId")
    private String serviceId;

    @Parameter(property = "package")
    private String packageName;

    /**
     * Decides whether the workspace pull runs right after a successful create.
     */
    @Parameter(property = "autoPull", defaultValue = "true")
    private boolean autoPull;


    @Parameter(defaultValue = "${project}")
    private MavenProject project;

    @Parameter(property = "session", required = true, readonly = true)
    private MavenSession session;

    @Component
    private BuildPluginManager buildPluginManager;

    /**
     * baseUrl and projectId are filled from the config properties, and serviceId is added to those
     * properties just before substitution.
     */
    private static final String CREATE_JAVA_SERVICE_URL = "${baseUrl}/studio/services/projects/${projectId}/javaservice/${serviceId}";


    @Override
    public void execute() throws MojoExecutionException, MojoFailureException {

        File currentDir = new File("");
        Folder projectRootFolder = new LocalFolder(currentDir.getAbsolutePath());
        ProjectResource projectResource = new ProjectResource("", projectRootFolder);

        Properties configProperties = StudioClientUtil.getConfigProperties(projectRootFolder);
        // Without config properties there is no base URL or project id to build the request, so
        // the goal returns without prompting.
        if (configProperties == null) {
            LogUtil.userStdoutWarn("\n\nProject is not initialized. Please use 'sytetro-workspace init' goal before using '<create-javaservice>'\n");
            return;
        } else {
            readServiceDetails(projectResource);
            executeCreateJavaServiceRequest(projectRootFolder, configProperties, serviceId, packageName);
            if (autoPull) {
                LogUtil.userStdout("\n\tAuto pull is set to true, Pulling the workspace changes from sytetro-studio\n");
                // This runs only if the request threw nothing, because request failures surface as
                // runtime exceptions that end execute. The pull goal gets an empty configuration.
                executeMojo(
                        plugin(
                                groupId("com.sytetro.studio"),
                                artifactId("sytetro-workspace-sync-plugin")
                        ),
                        goal("pull"),
                        new Xpp3Dom("configuration"),
                        executionEnvironment(
                                project,
                                session,
                                buildPluginManager
                        )
                );
            } else {
                LogUtil.userStdout("\n\tAuto pull is set to false, please do the sytetro-workspace pull to get the changes\n\n");
            }
        }

    }

    private void readServiceDetails(ProjectResource projectResource) {

        // There is no retry limit: the loop asks again after each blank answer or duplicate id.
        while (!validateServiceName(projectResource, serviceId)) {
            serviceId = LogUtil.userStdin("\n\nPlease enter new JavaService name: ");
        }

        Properties properties = projectResource.getProperties();
        // The default is the project's packagePrefix plus the lower-cased id. For example, prefix
        // com.acme with id OrderService gives com.acme.orderservice.
        String defaultPackageName = properties.getProperty("packagePrefix") + "." + serviceId.toLowerCase();
        if (StringUtils.isBlank(packageName)) {
            // The prompt appears only when no package parameter was given, and an empty answer
            // falls back to the default.
            packageName = LogUtil.userStdin("Please enter the package name for the \"{}\" service, \n\tor press enter to use the default package [{}] :", serviceId, defaultPackageName);
            if (StringUtils.isBlank(packageName)) {
                packageName = defaultPackageName;
            }
        }
        LogUtil.userStdout("\n\tUsing the serviceId \"{}\" and the package \"{}\"", serviceId, packageName);
    }

    private void executeCreateJavaServiceRequest(Folder projectRootFolder, Properties configProperties, String serviceId, String packageName) {

        // The session cookie is read from the project root and sent as a raw Cookie header.
        String authCookie = AuthUtil.getAuthCookie(projectRootFolder);
        HttpHeaders headers = new HttpHeaders();
        headers.add("Cookie", authCookie);
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);

        // For example, package com.acme.orderservice and id OrderService give
        // com.acme.orderservice.OrderService, sent as the body under a JSON content type.
        String fqn = packageName + "." + serviceId;

        HttpEntity<String> requestBody = new HttpEntity<String>(fqn, headers);
        String url = getCreateJavaServiceUrl(configProperties, serviceId);

        LogUtil.userStdout("\n\nInvoking create JavaService api with serviceid \"{}\" and package \"{}\"\n", serviceId, packageName);
        RestTemplate restTemplate = new RestTemplate();
        try {
            ResponseEntity<String> response =
                    restTemplate.exchange(url, HttpMethod.POST, requestBody, String.class);
            // RestTemplate's default error handling throws on 4xx and 5xx. A status of exactly 200
            // logs success, and any other non-error status passes without a message.
            if (response.getStatusCode() == HttpStatus.OK) {
                LogUtil.userStdout("\n\nSuccessfully created the Java service with serviceid: \"{}\".", serviceId);
            }
        } catch (HttpStatusCodeException e) {
            // The server's error body is shown to the user as a warning and then kept as the
            // message of the thrown exception.
            LogUtil.userStdoutWarn(ErrorResponsesUtil.getErrorMessage(e.getResponseBodyAsString()));
            throw new WMRuntimeException(e.getResponseBodyAsString(), e);
        } catch (Exception e) {
            // Any other failure, such as a refused connection, is wrapped unchanged into the
            // runtime exception.
            throw new WMRuntimeException(e);
        }

    }

    private String getCreateJavaServiceUrl(Properties configProperties, String serviceId) {
        if (configProperties != null) {
            // The caller's properties object is modified in place. execute never passes null here,
            // since it returns earlier when the properties are missing.
            configProperties.put("serviceId", serviceId);
        }
        return StringSubstitutor.replace(CREATE_JAVA_SERVICE_URL, configProperties);
    }


    private boolean validateServiceName(ProjectResource projectResource, String serviceId) {
        // A blank id is rejected without a message, because the caller's prompt already asks
        // again; only a duplicate id gets a warning.
        if (StringUtils.isBlank(serviceId)) {
            return false;
        } else {
            Set<String> serviceIds = DesignServiceHelper.getServiceIds(projectResource);
            if (serviceIds.contains(serviceId)) {
                LogUtil.userStdoutWarn("Service with name {} already exist in the project", serviceId);
                return false;
            } else {
                return true;
            }
        }
    }


}
