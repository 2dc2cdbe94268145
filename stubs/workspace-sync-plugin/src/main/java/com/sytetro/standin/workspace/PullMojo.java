/*
 * Stand-in for the maker's workspace sync plugin (outside code not to be had here). The real goal
 * fetches the studio's changes into the project folder; the stand-in studio server writes them
 * there itself, so this goal only says so.
 */
package com.sytetro.standin.workspace;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugins.annotations.Mojo;

@Mojo(name = "pull", requiresProject = false)
public class PullMojo extends AbstractMojo {

    @Override
    public void execute() {
        getLog().info("Stand-in pull: the stand-in studio server writes its changes straight into the project folder,"
                + " so there is nothing to fetch");
    }
}
