/*
 * Mutable bean for one demo user: an id, a password and role names.
 */
package com.sytetro.studio.core.security.providers.demo;

import java.util.ArrayList;
import java.util.List;

public class DemoUser {

    private String id;

    private String password;

    /**
     * Bare role names; SecuritySpringSupport.setDemoUsers prefixes each one with ROLE_ and joins
     * them with commas, so a user with no roles gets an empty authorities attribute.
     */
    private List<String> roles = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }
}
