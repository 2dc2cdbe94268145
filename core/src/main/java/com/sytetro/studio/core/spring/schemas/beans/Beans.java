package com.sytetro.studio.core.spring.schemas.beans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * The root or a nested beans element. Children that no class of these packages models stay DOM
 * elements and its attributes are kept as they are, so a read and write keeps them.
 */
@XmlRootElement(name = "beans")
@XmlAccessorType(XmlAccessType.FIELD)
public class Beans {

    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    @XmlAnyElement(lax = true)
    private List<Object> importsAndAliasAndBean = new ArrayList<Object>();

    public List<Object> getImportsAndAliasAndBean() {
        return importsAndAliasAndBean;
    }

    /**
     * Returns the top-level bean with the given id, or null.
     */
    public Bean getBeanById(String id) {
        for (Object o : importsAndAliasAndBean) {
            if (o instanceof Bean && id.equals(((Bean) o).getId())) {
                return (Bean) o;
            }
        }
        return null;
    }
}
