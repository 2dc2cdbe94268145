package com.sytetro.studio.core.data.model;

import com.sytetro.studio.core.data.constants.CoreConstants;

/**
 * A named query: its text and whether it is HQL (CoreConstants.HQL_QUERY) or native SQL
 * (CoreConstants.NATIVE_QUERY).
 */
public class Query {

    private String name;
    private String query;
    private String queryType = CoreConstants.HQL_QUERY;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
