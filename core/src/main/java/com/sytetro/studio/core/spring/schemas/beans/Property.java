/*
 * Binds a property element of a bean. The name, ref and value attributes are modelled, other
 * attributes are kept in a map, and nested children go to an ordered list. SecurityXmlSupport
 * calls setRef on the property it finds through Bean.getProperty to point it at another bean;
 * getProps reaches a nested props list the same way, by scanning.
 */
package com.sytetro.studio.core.spring.schemas.beans;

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

@XmlRootElement(name = "property")
@XmlAccessorType(XmlAccessType.FIELD)
public class Property {

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String ref;

    @XmlAttribute
    private String value;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /** props binds to Props; list, map, bean and the rest stay DOM elements */
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the props child, or null.
     */
    public Props getProps() {
        // Linear scan that returns the first Props in document order, skipping children that
        // stayed DOM elements.
        for (Object o : content) {
            if (o instanceof Props) {
                return (Props) o;
            }
        }
        return null;
    }
}
