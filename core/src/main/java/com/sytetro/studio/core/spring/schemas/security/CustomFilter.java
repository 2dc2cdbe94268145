/*
 * Binds a custom-filter element of security:http: the ref of the filter bean and where it goes in
 * the chain, given as after, before or position. An attribute left null is not written.
 * SecurityXmlSupport.removeCustomFilter matches entries by ref with equals and by all three enum
 * fields with identity, so two filters match only when each of these agrees, null included.
 */
package com.sytetro.studio.core.spring.schemas.security;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "custom-filter")
@XmlAccessorType(XmlAccessType.FIELD)
public class CustomFilter {

    @XmlAttribute
    private String ref;

    @XmlAttribute
    private NamedSecurityFilter after;

    @XmlAttribute
    private NamedSecurityFilter before;

    @XmlAttribute
    private NamedSecurityFilter position;

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public NamedSecurityFilter getAfter() {
        return after;
    }

    public NamedSecurityFilter getBefore() {
        return before;
    }

    public void setBefore(NamedSecurityFilter before) {
        this.before = before;
    }

    public NamedSecurityFilter getPosition() {
        return position;
    }

    public void setPosition(NamedSecurityFilter position) {
        this.position = position;
    }
}
