/**
 * Places this package's elements, children included, in the Spring security namespace.
 */
@XmlSchema(namespace = "http://www.springframework.org/schema/security", elementFormDefault = XmlNsForm.QUALIFIED)
package com.sytetro.studio.core.spring.schemas.security;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
