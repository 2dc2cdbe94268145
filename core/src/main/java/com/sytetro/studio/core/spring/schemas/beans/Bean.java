/*
 * Binds a bean element for reading and editing. The id attribute is modelled, every other
 * attribute goes into a map, and children go into an ordered list, so reading and writing keeps
 * what no field models. SecurityXmlSupport finds a bean by id through Beans and then one of its
 * properties by name.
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

@XmlRootElement(name = "bean")
@XmlAccessorType(XmlAccessType.FIELD)
public class Bean {

    @XmlAttribute
    private String id;

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /** property elements bind to Property; constructor-arg and the rest stay DOM elements, in order */
    @XmlAnyElement(lax = true)
    private List<Object> content = new ArrayList<Object>();

    public String getId() {
        return id;
    }

    public List<Object> getContent() {
        return content;
    }

    /**
     * Returns the property with the given name, or null.
     */
    public Property getProperty(String name) {
        for (Object o : content) {
            // Scans in document order and returns the first match. A null name throws here, while
            // a property without a name attribute never matches.
            if (o instanceof Property && name.equals(((Property) o).getName())) {
                return (Property) o;
            }
        }
        return null;
    }
}
