/*
 * Mutable holder for a service's named queries. The list starts empty and the getter returns it
 * live.
 */
package com.sytetro.studio.core.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The named queries of a service.
 */
public class QueryModel {

    private List<Query> queries = new ArrayList<>();

    public List<Query> getQueries() {
        return queries;
    }

    public void setQueries(List<Query> queries) {
        this.queries = queries;
    }
}
