package com.sytetro.studio.core.spring.config;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

/**
 * Writes the beans namespace as the default one and the security and xsi namespaces under their
 * usual prefixes, all declared on the root element.
 */
public class BeansNamespaceMapper extends NamespacePrefixMapper {

    private static final String BEANS_NS = "http://www.springframework.org/schema/beans";

    private static final String SECURITY_NS = "http://www.springframework.org/schema/security";

    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    @Override
    public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
        if (BEANS_NS.equals(namespaceUri) && !requirePrefix) {
            return "";
        } else if (SECURITY_NS.equals(namespaceUri)) {
            return "security";
        } else if (XSI_NS.equals(namespaceUri)) {
            return "xsi";
        }
        return suggestion;
    }

    @Override
    public String[] getPreDeclaredNamespaceUris() {
        return new String[] {SECURITY_NS, XSI_NS};
    }
}
