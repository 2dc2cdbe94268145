/**
 * Places this package's elements, children included, in the Spring beans namespace.
 */
@XmlSchema(namespace = "http://www.springframework.org/schema/beans", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sytetro.studio.core.spring.schemas.beans;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
