package com.sytetro.studio.core.spring.schemas.beans;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "props")
@XmlAccessorType(XmlAccessType.FIELD)
public class Props {

    @XmlElement(name = "prop")
    private List<Prop> props = new ArrayList<Prop>();

    public List<Prop> getProps() {
        return props;
    }
}
