/*
 * Round-trips a Spring beans file through SpringConfigSupport and checks the written result with
 * element-level reads through SecurityXml. The XML mixes what the bound classes expose, such as
 * bean properties and custom filters, with constructs the test requires to survive: an alias, an
 * intercept-url method, logout, a nested profile beans element and a props value-type. The test
 * reads, edits the custom filters and writes, then reads and writes the file once more before
 * inspecting it, so a loss in either reading or writing fails the test.
 */
package com.sytetro.studio.core.spring.config;

import static com.sytetro.studio.core.security.SecurityXml.BEANS;
import static com.sytetro.studio.core.security.SecurityXml.SECURITY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetro.studio.core.security.SecurityXml;
import com.sytetro.studio.core.security.util.SecurityXmlSupport;
import com.sytetro.studio.core.spring.schemas.beans.Beans;
import com.sytetro.studio.core.spring.schemas.security.CustomFilter;
import com.sytetro.studio.core.spring.schemas.security.NamedSecurityFilter;

import java.io.File;
import java.io.StringReader;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class SpringConfigSupportTest {

    /**
     * Attributes are single-quoted to keep the Java literal readable; the security namespace is
     * bound to the s prefix, and the inner beans element with a profile checks that nested beans
     * are kept.
     */
    private static final String XML = "<beans xmlns='http://www.springframework.org/schema/beans' default-lazy-init='true'"
            + " xmlns:s='http://www.springframework.org/schema/security'>"
            + "<alias name='a' alias='b'/>"
            + "<s:http use-expressions='true' create-session='never'>"
            + "<s:intercept-url pattern='/x/**' access='permitAll' method='GET'/>"
            + "<s:custom-filter after='X509_FILTER' ref='f'/>"
            + "<s:logout logout-url='/out' invalidate-session='true'/>"
            + "</s:http>"
            + "<bean id='a' class='java.util.ArrayList' lazy-init='true'><constructor-arg><list><value>v</value></list></constructor-arg>"
            + "<property name='p'><props value-type='java.lang.String'><prop key='k'>w</prop></props></property></bean>"
            + "<beans profile='dev'/></beans>";

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards; the written file lives
     * there.
     */
    @TempDir
    File dir;

    @Test
    void writingWhatWasReadKeepsWhatTheClassesDoNotModel() throws Exception {
        Beans beans = SpringConfigSupport.readBeans(new StringReader(XML));
        // Confirms the read reached the nested prop text before anything changes: bean a, property
        // p, its props, the first prop and that prop's first content item.
        assertEquals("w", beans.getBeanById("a").getProperty("p").getProps().getProps().get(0).getContent().get(0));
        CustomFilter filter = new CustomFilter();
        filter.setPosition(NamedSecurityFilter.FIRST);
        filter.setRef("g");
        // After this call the written file must hold both the new filter g and the filter f read
        // from the XML, as the assertions below check.
        SecurityXmlSupport.setCustomFilters(beans, Collections.singletonList(filter));

        File out = new File(dir, "beans.xml");
        SpringConfigSupport.writeBeans(beans, out.getPath());
        // read back through the library too: a second round trip must not lose anything either
        SpringConfigSupport.writeBeans(SpringConfigSupport.readBeans(out), out.getPath());

        // From here the file is read back as elements: one picks a single element by namespace,
        // name and attribute value, and all lists the elements of a name.
        SecurityXml xml = SecurityXml.read(out);
        assertEquals("b", xml.one(BEANS, "alias", "name", "a").getAttribute("alias"));
        Element http = xml.http();
        assertEquals("never", http.getAttribute("create-session"));
        assertEquals("GET", xml.one(SECURITY, "intercept-url", "pattern", "/x/**").getAttribute("method"));
        assertEquals("X509_FILTER", xml.one(SECURITY, "custom-filter", "ref", "f").getAttribute("after"));
        assertEquals("FIRST", xml.one(SECURITY, "custom-filter", "ref", "g").getAttribute("position"));
        assertEquals("true", xml.all(SECURITY, "logout").get(0).getAttribute("invalidate-session"));
        Element bean = xml.one(BEANS, "bean", "id", "a");
        assertEquals("java.util.ArrayList", bean.getAttribute("class"));
        assertEquals("true", bean.getAttribute("lazy-init"));
        assertEquals("v", xml.all(BEANS, "value").get(0).getTextContent());
        assertEquals("w", xml.one(BEANS, "prop", "key", "k").getTextContent());
        // The root beans element comes first and the nested profile element second, so these two
        // checks rely on document order.
        assertEquals("true", xml.all(BEANS, "beans").get(0).getAttribute("default-lazy-init"));
        assertEquals("dev", xml.all(BEANS, "beans").get(1).getAttribute("profile"));
        assertEquals("java.lang.String", xml.all(BEANS, "props").get(0).getAttribute("value-type"));
    }
}
