/*
 * Registers factories for Http, its nested Logout and CustomFilter, so a JAXB context on this
 * package knows their elements.
 */
package com.sytetro.studio.core.spring.schemas.security;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Http createHttp() {
        return new Http();
    }

    public Http.Logout createHttpLogout() {
        return new Http.Logout();
    }

    public CustomFilter createCustomFilter() {
        return new CustomFilter();
    }
}
