/*
 * Binds one prop element of a props list: its key attribute and, through the mixed content list,
 * its text, held as strings.
 */
package com.sytetro.studio.core.spring.schemas.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "prop")
@XmlAccessorType(XmlAccessType.FIELD)
public class Prop {

    /**
     * Marked required for the schema; the field stays null until it is read or set.
     */
    @XmlAttribute(required = true)
    private String key;

    @XmlMixed
    private List<String> content = new ArrayList<String>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }
}
