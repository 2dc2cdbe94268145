/*
 * Lists the three kinds of access an intercept URL rule can carry, each paired with its
 * configuration string.
 */
package com.sytetro.studio.core.security.model;

/**
 * Permission for intercept url.
 */
public enum Permission {

    /**
     * Permit all.
     */
    PermitAll("permitAll"),
    /**
     * Authenticated Url.
     */
    Authenticated("isAuthenticated()"),
    /**
     * Role-based Url.
     */
    Role("role");

    private String value;

    Permission(final String name) {
        this.value = name;
    }

    /**
     * Returns the string given to the constructor rather than the constant name, e.g.
     * Authenticated gives "isAuthenticated()".
     */
    @Override
    public String toString() {
        switch (this) {
            case PermitAll:
                return "permitAll";
            case Authenticated:
                return "isAuthenticated()";
            case Role:
                return "role";
            default:
                return super.toString();
        }
    }
}
