/*
 * Gives the list of intercept URL entries a concrete class of its own, which
 * SecurityInterceptUrlHandler passes to JSONUtils.toObject as the target type.
 */
package com.sytetro.studio.core.security.model;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Collection of intercept-url element entries.
 */
public class SecurityInterceptUrlList extends ArrayList<SecurityInterceptUrlEntry> {

    public SecurityInterceptUrlList() {
        super();
    }

    public SecurityInterceptUrlList(int initialCapacity) {
        super(initialCapacity);
    }

    public SecurityInterceptUrlList(Collection<? extends SecurityInterceptUrlEntry> c) {
        super(c);
    }
}
