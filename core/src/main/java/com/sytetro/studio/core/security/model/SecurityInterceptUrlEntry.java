/*
 * Holds one intercept-URL rule: a URL pattern, the permission it requires and the role names it
 * lists. Bean-style access goes through the no-argument constructor and setters, while the
 * three-argument constructor turns an access string into a Permission.
 */
package com.sytetro.studio.core.security.model;

public class SecurityInterceptUrlEntry {

    private String urlPattern;

    private Permission permission;

    /**
     * The same array reference is stored and returned, so later changes to the caller's array show
     * here.
     */
    private String[] roles;

    public SecurityInterceptUrlEntry() {
        // default constructor
    }

    /**
     * access must be exactly "PermitAll", "Authenticated" or "Roles", matched case-sensitively.
     * "Roles" maps to Permission.Role. Any other value, including null, leaves permission null.
     */
    public SecurityInterceptUrlEntry(String url, String access, String[] roles) {
        // These two fields are set whatever access holds, even when the permission stays null.
        this.urlPattern = url;
        this.roles = roles;

        if ("PermitAll".equals(access)) {
            this.permission = Permission.PermitAll;
        } else if ("Authenticated".equals(access)) {
            this.permission = Permission.Authenticated;
        } else if ("Roles".equals(access)) {
            this.permission = Permission.Role;
        }
    }

    public String getUrlPattern() {
        return urlPattern;
    }

    public void setUrlPattern(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }
}
