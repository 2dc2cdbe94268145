/*
 * Registers the factory methods JAXB uses to create the five classes of the beans package when it
 * builds a context on it.
 */
package com.sytetro.studio.core.spring.schemas.beans;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Beans createBeans() {
        return new Beans();
    }

    public Bean createBean() {
        return new Bean();
    }

    public Property createProperty() {
        return new Property();
    }

    public Props createProps() {
        return new Props();
    }

    public Prop createProp() {
        return new Prop();
    }
}
