/*
 * Validates a written XML file against the Spring beans and Spring Security schemas loaded from
 * the classpath, then parses it with namespace awareness and offers lookups for assertions.
 * Because read validates before parsing, an invalid file fails with the validator's exception and
 * no object is returned. The combined Schema is built once and kept in a static field shared by
 * every instance. The lookups go through all, which lists elements by namespace and local name in
 * document order; one, property, interceptUrls and http all filter or pick from that list.
 */
package com.sytetro.studio.core.security;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A written Spring XML file, checked against the Spring beans and Spring Security 3.2 schemas. */
public class SecurityXml {

    /**
     * Namespace URIs compared by getElementsByTagNameNS. They match only because read makes the
     * parser namespace aware.
     */
    public static final String BEANS = "http://www.springframework.org/schema/beans";

    public static final String SECURITY = "http://www.springframework.org/schema/security";

    /**
     * Built on first use by the synchronized schema(), then reused for every later file.
     */
    private static Schema schema;

    private final Document document;

    private SecurityXml(Document document) {
        this.document = document;
    }

    /** Validates the file (failing the test when invalid) and parses it. */
    public static SecurityXml read(File file) throws Exception {
        schema().newValidator().validate(new StreamSource(file));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, DOM elements carry no namespace URI, so every
        // getElementsByTagNameNS lookup below would return nothing.
        factory.setNamespaceAware(true);
        return new SecurityXml(factory.newDocumentBuilder().parse(file));
    }

    /**
     * Synchronized so that concurrent first calls build the schema only once. Both XSDs go into
     * one Schema, so a file that mixes beans and security elements validates in a single pass.
     */
    private static synchronized Schema schema() throws Exception {
        if (schema == null) {
            ClassLoader loader = SecurityXml.class.getClassLoader();
            schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new Source[] {
                new StreamSource(loader.getResource("org/springframework/beans/factory/xml/spring-beans.xsd").toString()),
                new StreamSource(loader.getResource("org/springframework/security/config/spring-security-3.2.xsd").toString())});
        }
        return schema;
    }

    public List<Element> all(String namespace, String localName) {
        // Copies the live NodeList into a List so callers can use for-each and get. The list is
        // empty when no element matches.
        NodeList nodes = document.getElementsByTagNameNS(namespace, localName);
        List<Element> elements = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    /** The only element with the given attribute value; fails when there is none or several. */
    public Element one(String namespace, String localName, String attribute, String value) {
        Element found = null;
        for (Element element : all(namespace, localName)) {
            // getAttribute returns an empty string for a missing attribute, so value is compared
            // against a non-null string.
            if (value.equals(element.getAttribute(attribute))) {
                // A second match throws at once, so the loop stops before scanning the rest of the
                // document.
                if (found != null) {
                    throw new AssertionError("several " + localName + " with " + attribute + "=" + value);
                }
                found = element;
            }
        }
        if (found == null) {
            throw new AssertionError("no " + localName + " with " + attribute + "=" + value);
        }
        return found;
    }

    /** The value attribute (or ref) of a property of the bean with the given id. */
    public String property(String beanId, String name, String attribute) {
        for (Element property : all(BEANS, "property")) {
            // Matches a property only through its direct parent bean's id, and returns the first
            // match in document order. Returns null when no bean has such a property, which the
            // tests use to check absence. It returns an empty string when the property exists but
            // lacks the attribute.
            if (name.equals(property.getAttribute("name"))
                    && beanId.equals(((Element) property.getParentNode()).getAttribute("id"))) {
                return property.getAttribute(attribute);
            }
        }
        return null;
    }

    /** access and requires-channel of each intercept-url, in order: "pattern access channel". */
    public List<String> interceptUrls() {
        List<String> result = new ArrayList<String>();
        for (Element e : all(SECURITY, "intercept-url")) {
            result.add((e.getAttribute("pattern") + " " + e.getAttribute("access") + " " + e.getAttribute("requires-channel")).trim());
        }
        return result;
    }

    public Element http() {
        // Takes the first http element; get(0) throws IndexOutOfBoundsException when the file has
        // none.
        return all(SECURITY, "http").get(0);
    }
}
