package com.sytetro.studio.core.security.util;

import com.sytetro.studio.core.spring.schemas.beans.Beans;
import com.sytetro.studio.core.spring.schemas.security.CustomFilter;
import com.sytetro.studio.core.spring.schemas.security.Http;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Edits the security:http element of a beans document.
 */
public class SecurityXmlSupport {

    private SecurityXmlSupport() {
    }

    /**
     * Returns the first security:http element, or null.
     */
    public static Http getHttp(Beans beans) {
        for (Object o : beans.getImportsAndAliasAndBean()) {
            if (o instanceof Http) {
                return (Http) o;
            }
        }
        return null;
    }

    /**
     * Makes the http element and the login filter authenticate with the authentication manager of the given id.
     */
    public static void setActiveAuthMan(Beans beans, String authenticationManagerId) {
        getHttp(beans).setAuthenticationManagerRef(authenticationManagerId);
        beans.getBeanById("WMSecAuthFilter").getProperty("authenticationManager").setRef(authenticationManagerId);
    }

    /**
     * Removes the custom filters with the same ref and the same position, before and after.
     */
    public static void removeCustomFilter(Beans beans, CustomFilter filter) {
        Iterator<Object> it = getHttp(beans).getContent().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            if (o instanceof CustomFilter) {
                CustomFilter f = (CustomFilter) o;
                if (Objects.equals(f.getRef(), filter.getRef()) && f.getPosition() == filter.getPosition()
                        && f.getBefore() == filter.getBefore() && f.getAfter() == filter.getAfter()) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Adds the given custom filters to the http element, after what it holds.
     */
    public static void setCustomFilters(Beans beans, List<CustomFilter> filters) {
        getHttp(beans).getContent().addAll(filters);
    }

    /**
     * Replaces the http element's logout (or adds it when there is none).
     */
    public static void setLogout(Beans beans, Http.Logout logout) {
        List<Object> content = getHttp(beans).getContent();
        for (int i = 0; i < content.size(); i++) {
            if (content.get(i) instanceof Http.Logout) {
                content.set(i, logout);
                return;
            }
        }
        content.add(logout);
    }
}
