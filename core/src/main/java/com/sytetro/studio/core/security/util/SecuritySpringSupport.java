package com.sytetro.studio.core.security.util;

import com.sytetro.studio.core.security.model.Permission;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlEntry;
import com.sytetro.studio.core.security.model.SecurityInterceptUrlList;
import com.sytetro.studio.core.security.providers.database.DatabaseProviderConfig;
import com.sytetro.studio.core.security.providers.demo.DemoUser;
import com.sytetro.studio.core.security.providers.ldap.LdapProviderConfig;
import com.sytetro.studio.core.spring.schemas.beans.Bean;
import com.sytetro.studio.core.spring.schemas.beans.Beans;
import com.sytetro.studio.core.spring.schemas.beans.Prop;
import com.sytetro.studio.core.spring.schemas.beans.Property;
import com.sytetro.studio.core.spring.schemas.security.Http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes the security settings into the beans of the security templates. Elements the JAXB classes
 * don't model (intercept-url, user-service, ldap-server, ...) are edited as DOM elements. A null
 * setting leaves the template's value.
 */
public class SecuritySpringSupport {

    private static final String SECURITY_NS = "http://www.springframework.org/schema/security";

    private static final String BEANS_NS = "http://www.springframework.org/schema/beans";

    private static final String ROLE_PREFIX = "ROLE_";

    private SecuritySpringSupport() {
    }

    /** "/**" needs authentication when security is enforced, else it is open to all. */
    public static void setEnforceSecurity(Beans beans, boolean enforceSecurity) {
        setInterceptUrlAccess(beans, "/**", enforceSecurity);
    }

    /** "/index.html" needs authentication when enforced, else it is open to all. */
    public static void setEnforceIndexHtml(Beans beans, boolean enforceIndexHtml) {
        setInterceptUrlAccess(beans, "/index.html", enforceIndexHtml);
    }

    /** Sets requires-channel ("http" or "https") on every intercept-url. */
    public static void setRequiresChannel(Beans beans, String channel) {
        for (Element interceptUrl : getInterceptUrls(beans)) {
            interceptUrl.setAttribute("requires-channel", channel);
        }
    }

    /** Writes the roles into the securityRoles bean: role name to its authority, ROLE_name. */
    public static void setRoles(Beans beans, List<String> roles) {
        List<Prop> props = beans.getBeanById("securityRoles").getProperty("properties").getProps().getProps();
        props.clear();
        for (String role : roles) {
            Prop prop = new Prop();
            prop.setKey(role);
            prop.setContent(Collections.singletonList(ROLE_PREFIX + role));
            props.add(prop);
        }
    }

    /**
     * Inserts an intercept-url per entry before the "/**" one (first match wins), on the channel
     * that "/**" requires.
     */
    public static void setSecurityInterceptUrls(Beans beans, SecurityInterceptUrlList entries) {
        List<Object> content = SecurityXmlSupport.getHttp(beans).getContent();
        int index = content.size();
        String channel = null;
        for (Element interceptUrl : getInterceptUrls(beans)) {
            if ("/**".equals(interceptUrl.getAttribute("pattern"))) {
                index = content.indexOf(interceptUrl);
                channel = interceptUrl.getAttribute("requires-channel");
            }
        }
        Document document = newDocument();
        for (SecurityInterceptUrlEntry entry : entries) {
            Element interceptUrl = document.createElementNS(SECURITY_NS, "security:intercept-url");
            interceptUrl.setAttribute("pattern", entry.getUrlPattern());
            interceptUrl.setAttribute("access", getAccess(entry));
            if (channel != null && !channel.isEmpty()) {
                interceptUrl.setAttribute("requires-channel", channel);
            }
            content.add(index++, interceptUrl);
        }
    }

    /** Sets the domain and url constructor arguments of the adAuthProvider bean. */
    public static void updateAdAuthProvider(Beans beans, String url, String domain) {
        for (Element arg : getChildElements(beans.getBeanById("adAuthProvider").getContent(), "constructor-arg")) {
            setAttribute(arg, "value", "0".equals(arg.getAttribute("index")) ? domain : url);
        }
    }

    /** Drops the data source and queries of jdbcDaoImpl, which only the database provider fills. */
    public static void resetJdbcDaoImpl(Beans beans) {
        Bean jdbcDaoImpl = beans.getBeanById("jdbcDaoImpl");
        if (jdbcDaoImpl != null) {
            jdbcDaoImpl.getContent().removeIf(o -> o instanceof Property);
        }
    }

    /** Replaces the users of the demo user-service; each role becomes the authority ROLE_role. */
    public static void setDemoUsers(Beans beans, List<DemoUser> users) {
        Element userService = findElement(beans, "user-service", "demoUserService");
        while (userService.getFirstChild() != null) {
            userService.removeChild(userService.getFirstChild());
        }
        for (DemoUser user : users) {
            Element element = userService.getOwnerDocument().createElementNS(SECURITY_NS, "security:user");
            element.setAttribute("name", user.getId());
            setAttribute(element, "password", user.getPassword());
            List<String> authorities = new ArrayList<String>();
            for (String role : user.getRoles()) {
                authorities.add(ROLE_PREFIX + role);
            }
            element.setAttribute("authorities", String.join(",", authorities));
            userService.appendChild(element);
        }
    }

    /** Selects the authentication manager of the given id. */
    public static void setDataSourceType(Beans beans, String authenticationManagerId) {
        SecurityXmlSupport.setActiveAuthMan(beans, authenticationManagerId);
    }

    /**
     * Writes the server URL and the user DN and group patterns; with database roles, the data
     * source and role query of the role user service, else drops the beans of database roles,
     * whose role user service needs a data source.
     */
    public static void updateLdapAuthProvider(Beans beans, LdapProviderConfig config) {
        setAttribute(findElement(beans, "ldap-server", "ldapServer"), "url", config.getLdapUrl());
        Element provider = findElement(beans, "ldap-authentication-provider", null);
        setAttribute(provider, "user-dn-pattern", config.getUserDnPattern());
        setAttribute(provider, "group-search-base", config.getGroupSearchBase());
        setAttribute(provider, "group-search-filter", config.getGroupSearchFilter());
        if (config.getUserDnPattern() != null) {
            // the bind authenticator of the LDAP-with-database provider lists the same pattern
            Element authenticator = getChildElements(beans.getBeanById("ldapWithDBAuthProvider").getContent(), "constructor-arg").get(0);
            authenticator.getElementsByTagNameNS(BEANS_NS, "value").item(0).setTextContent(config.getUserDnPattern());
        }
        if ("Database".equals(config.getRoleProvider())) {
            Element roleUserService = findElement(beans, "jdbc-user-service", "ldapRoleUserService");
            setAttribute(roleUserService, "data-source-ref", config.getRoleDataSource());
            setAttribute(roleUserService, "authorities-by-username-query", config.getRoleQuery());
            // the user row is read through the role query as well, so no other table is needed
            roleUserService.setAttribute("users-by-username-query",
                    "select r.*, 1 from (" + roleUserService.getAttribute("authorities-by-username-query") + ") r");
        } else {
            List<String> ids = Arrays.asList("authenticationManagerLDAPwithDB", "ldapWithDBAuthProvider", "ldapRoleUserService");
            beans.getImportsAndAliasAndBean().removeIf(o -> o instanceof Bean ? ids.contains(((Bean) o).getId())
                    : o instanceof Element && ids.contains(((Element) o).getAttribute("id")));
        }
    }

    /** Writes the data source and the queries into jdbcDaoImpl. */
    public static void updateJdbcDaoImpl(Beans beans, DatabaseProviderConfig config) {
        Bean jdbcDaoImpl = beans.getBeanById("jdbcDaoImpl");
        if (config.getDataSource() != null) {
            getOrAddProperty(jdbcDaoImpl, "dataSource").setRef(config.getDataSource());
        }
        if (config.getUsersByUsernameQuery() != null) {
            getOrAddProperty(jdbcDaoImpl, "usersByUsernameQuery").setValue(config.getUsersByUsernameQuery());
        }
        if (config.getAuthoritiesByUsernameQuery() != null) {
            getOrAddProperty(jdbcDaoImpl, "authoritiesByUsernameQuery").setValue(config.getAuthoritiesByUsernameQuery());
        }
    }

    private static String getAccess(SecurityInterceptUrlEntry entry) {
        if (entry.getPermission() != Permission.Role) {
            return entry.getPermission().toString();
        }
        List<String> roles = new ArrayList<String>();
        for (String role : entry.getRoles() == null ? new String[0] : entry.getRoles()) {
            roles.add("'" + ROLE_PREFIX + role + "'");
        }
        return "hasAnyRole(" + String.join(",", roles) + ")";
    }

    private static void setInterceptUrlAccess(Beans beans, String pattern, boolean authenticated) {
        for (Element interceptUrl : getInterceptUrls(beans)) {
            if (pattern.equals(interceptUrl.getAttribute("pattern"))) {
                interceptUrl.setAttribute("access", (authenticated ? Permission.Authenticated : Permission.PermitAll).toString());
            }
        }
    }

    private static List<Element> getInterceptUrls(Beans beans) {
        Http http = SecurityXmlSupport.getHttp(beans);
        return getChildElements(http.getContent(), "intercept-url");
    }

    private static List<Element> getChildElements(List<Object> content, String localName) {
        List<Element> elements = new ArrayList<Element>();
        for (Object o : content) {
            if (o instanceof Element && localName.equals(((Element) o).getLocalName())) {
                elements.add((Element) o);
            }
        }
        return elements;
    }

    /**
     * Finds a security element among the top-level DOM elements and their descendants; a null id
     * takes the first one.
     */
    private static Element findElement(Beans beans, String localName, String id) {
        for (Object o : beans.getImportsAndAliasAndBean()) {
            if (!(o instanceof Element)) {
                continue;
            }
            Element top = (Element) o;
            List<Element> candidates = new ArrayList<Element>();
            if (SECURITY_NS.equals(top.getNamespaceURI()) && localName.equals(top.getLocalName())) {
                candidates.add(top);
            }
            NodeList descendants = top.getElementsByTagNameNS(SECURITY_NS, localName);
            for (int i = 0; i < descendants.getLength(); i++) {
                candidates.add((Element) descendants.item(i));
            }
            for (Element candidate : candidates) {
                if (id == null || id.equals(candidate.getAttribute("id"))) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private static Property getOrAddProperty(Bean bean, String name) {
        Property property = bean.getProperty(name);
        if (property == null) {
            property = new Property();
            property.setName(name);
            bean.getContent().add(property);
        }
        return property;
    }

    private static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    private static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
