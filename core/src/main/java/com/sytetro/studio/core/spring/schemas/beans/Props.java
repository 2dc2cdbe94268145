/*
 * Binds a props element: each prop child becomes a Prop in the list, in document order, and
 * unmodelled attributes are kept in a map. getProps returns the live list, so adding to it adds
 * prop elements on write.
 */
package com.sytetro.studio.core.spring.schemas.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

@XmlRootElement(name = "props")
@XmlAccessorType(XmlAccessType.FIELD)
public class Props {

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    @XmlElement(name = "prop")
    private List<Prop> props = new ArrayList<Prop>();

    public List<Prop> getProps() {
        return props;
    }
}
