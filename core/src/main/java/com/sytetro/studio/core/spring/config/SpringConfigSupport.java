/*
 * Reads Spring bean XML into JAXB Beans objects from a file, a classpath resource or any Reader,
 * and writes them back out. One lazily built JAXBContext covering both schema packages is shared
 * by every read and write through the private singleton. Each File or String overload opens its
 * source or target, delegates to the Reader or Writer form, and closes it in finally.
 */
package com.sytetro.studio.core.spring.config;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;
import com.sytetro.common.util.IOUtils;
import com.sytetro.studio.core.spring.schemas.beans.Beans;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.springframework.core.io.ClassPathResource;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Supports working with the root spring config file. Uses singleton pattern to load one instance of JAXBContext on demand.
 * 
 * 
 */
public class SpringConfigSupport {

	/**
	 * Written as xsi:schemaLocation on output: space-separated pairs of namespace URI and XSD
	 * location for the beans and security namespaces.
	 */
	public static final String SPRING_SECURITY_LOCATION = "http://www.springframework.org/schema/beans " + "http://www.springframework.org/schema/beans/spring-beans-3.2.xsd "
	+ "http://www.springframework.org/schema/security " + "http://www.springframework.org/schema/security/spring-security-3.2.xsd";

	/**
	 * Colon-separated package list given to JAXBContext.newInstance, so one context handles
	 * elements from both packages.
	 */
	public static final String SPRING_SCHEMA_PACKAGES = "com.sytetro.studio.core.spring.schemas.beans:com.sytetro.studio.core.spring.schemas.security";

	private JAXBContext jaxbContext;

	private static final SpringConfigSupport instance = new SpringConfigSupport();

	private SpringConfigSupport() {
	}

	public static SpringConfigSupport getInstance() {
		return instance;
	}

	/**
	 * Synchronized so concurrent first calls build only one context; later calls return the cached
	 * instance.
	 */
	private synchronized JAXBContext getJAXBContext() throws JAXBException {
		if (jaxbContext == null) {
			jaxbContext = JAXBContext.newInstance(SPRING_SCHEMA_PACKAGES);
		}

		return jaxbContext;
	}

	public static Beans readBeans(File configFile) throws JAXBException, IOException {

		Beans ret;

		FileReader reader = null;
		try {
			reader = new FileReader(configFile);
			ret = readBeans(reader);
		} finally {
			IOUtils.closeSilently(reader);
		}

		return ret;
	}

	/**
	 * 
	 * @param springClassPathResource: Qualified name of classpath resource, e.g. 'com/sytetro/studio/core/security/project-security-base-template.xml'.
	 */
	public static Beans readBeans(String springClassPathResource) throws JAXBException, IOException {

		ClassPathResource classpathXmlResource = new ClassPathResource(springClassPathResource);
		Reader reader = null;
		Beans ret = null;

		try {
			// InputStreamReader without a charset decodes the resource bytes with the platform
			// default encoding.
			reader = new InputStreamReader(classpathXmlResource.getInputStream());
			ret = readBeans(reader);
		} finally {
			IOUtils.closeSilently(reader);
		}

		return ret;
	}

	public static Beans readBeans(Reader reader) throws JAXBException {

		// A new Unmarshaller is made per call because JAXB unmarshallers are not thread-safe,
		// while the shared context is.
		Unmarshaller unmarshaller = SpringConfigSupport.getInstance().getJAXBContext().createUnmarshaller();

		// parse without resolving external entities
		XMLReader xmlReader;
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A parser-specific feature; if the parser does not recognise it, setFeature throws a
			// SAXException, which surfaces as JAXBException.
			parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xmlReader = parserFactory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException ex) {
			throw new JAXBException(ex);
		} catch (SAXException ex) {
			throw new JAXBException(ex);
		}

		// Passing the configured SAX reader rather than the raw Reader is what makes the entity
		// settings apply; the cast expects a beans root element.
		return (Beans) unmarshaller.unmarshal(new SAXSource(xmlReader, new InputSource(reader)));
	}

	public static void writeBeans(Beans beans, String file) throws JAXBException, IOException {

		Writer writer = new FileWriter(file);

		try {
			writeBeans(beans, writer);
		} finally {
			IOUtils.closeSilently(writer);
		}
	}

	public static void writeBeans(Beans beans, Writer writer) throws JAXBException, IOException {
		writeBeans(beans, SPRING_SECURITY_LOCATION, new BeansNamespaceMapper(), writer);
	}

	public static void writeBeans(Beans beans, String schemaLocation, NamespacePrefixMapper namespacePrefixMapper, Writer writer) throws JAXBException, IOException {

		Marshaller marshaller = SpringConfigSupport.getInstance().getJAXBContext().createMarshaller();

		// The prefix mapper property is specific to the JAXB reference implementation and sets the
		// namespace prefixes in the written XML.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.setProperty(Marshaller.JAXB_SCHEMA_LOCATION, schemaLocation);
		marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", namespacePrefixMapper);

		marshaller.marshal(beans, writer);

	}
}
