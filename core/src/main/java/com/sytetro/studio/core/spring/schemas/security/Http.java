/*
 * Binds security:http with its two reference attributes as fields and every other attribute in a
 * map. SecurityXmlSupport finds it in Beans and sets authenticationManagerRef. It also edits the
 * live content list in place: it removes custom filters, appends new ones, and replaces or appends
 * the logout child.
 */
package com.sytetro.studio.core.spring.schemas.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * The security:http element. custom-filter and logout children bind to their classes; the others
 * (intercept-url, ...) stay DOM elements, in order.
 */
@XmlRootElement(name = "http")
@XmlAccessorType(XmlAccessType.FIELD)
public class Http {

    @XmlAttribute(name = "entry-point-ref")
    private String entryPointRef;

    @XmlAttribute(name = "authentication-manager-ref")
    private String authenticationManagerRef;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * With lax = true, a child binds to a class only when the JAXB context knows an element of
     * that name. List order is write order, so appended entries land last.
     */
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    public void setEntryPointRef(String entryPointRef) {
        this.entryPointRef = entryPointRef;
    }

    public void setAuthenticationManagerRef(String authenticationManagerRef) {
        this.authenticationManagerRef = authenticationManagerRef;
    }

    public List<Object> getContent() {
        return content;
    }

    /**
     * Nested class bound to the logout element; setLogout puts a new one where the old one was.
     */
    @XmlRootElement(name = "logout")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Logout {

        @XmlAttribute(name = "logout-success-url")
        private String logoutSuccessUrl;

        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        public void setLogoutSuccessUrl(String logoutSuccessUrl) {
            this.logoutSuccessUrl = logoutSuccessUrl;
        }
    }
}
