/*
 * Mutable bean for the project-wide security switches. Each boolean is false until it is set.
 */
package com.sytetro.studio.core.security.model;

/**
 * The project's general security options; all off by default.
 */
public class GeneralOptions {

    private boolean enforceSecurity;

    private boolean enforceIndexHtml;

    private boolean useSSL;

    public boolean isEnforceSecurity() {
        return enforceSecurity;
    }

    public void setEnforceSecurity(boolean enforceSecurity) {
        this.enforceSecurity = enforceSecurity;
    }

    public boolean isEnforceIndexHtml() {
        return enforceIndexHtml;
    }

    public void setEnforceIndexHtml(boolean enforceIndexHtml) {
        this.enforceIndexHtml = enforceIndexHtml;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }
}
