package com.sytetro.studio.core.data.builder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sytetro.common.ConfigurationException;
import com.sytetro.common.DataModelConfigurationException;
import com.sytetro.common.util.StringUtils;
import com.sytetro.studio.core.data.model.Query;
import com.sytetro.studio.core.data.model.QueryModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.springframework.core.io.Resource;

/**
 * Holds a QueryModel read from JSON and edits its query list in memory only.
 */
public class QueryBuilder {

    private QueryModel queryModel = null;

    /**
     * Load the query model from the given input stream
     *
     * @param inputStream
     */
    public QueryBuilder(InputStream inputStream) {
        initializeQueryModel(inputStream);
    }

    /**
     * Load the query model from the given resource
     *
     * @param resource
     */
    public QueryBuilder(Resource resource) {
        try
        {
            initializeQueryModel(resource.getInputStream());
        } catch (IOException e) {
            // The IOException from opening the resource is rethrown unchecked.
            throw new RuntimeException("Exception while reading file ", e);
        }
    }

    /**
     * Loads the query model from the input stream
     *
     * @param ioStream
     */
    private void initializeQueryModel(InputStream ioStream) {
        try {
            // A RuntimeException thrown here is not caught by the IOException handler, so it
            // propagates unchanged.
            if(ioStream == null)
                throw new RuntimeException("Input stream could not be null ");
            ObjectMapper mapper = new ObjectMapper();
            // With Jackson's default settings, unknown JSON properties fail and surface through
            // the wrapped IOException.
            this.queryModel = mapper.readValue(ioStream, QueryModel.class);
        } catch (IOException e) {
            throw new RuntimeException("Exception while loading QueryModel from file", e);
        }
    }

    public List<Query> getAllQueries() {
        // Returns the model's own list, which must be mutable, because createNewQuery and
        // deleteQuery change it through this reference.
        return queryModel.getQueries();
    }

    /**
     * @param queryName name of the query you want to retrieve
     * @return The specified query
     */
    public Query getQuery(String queryName) {
        for (Query query : queryModel.getQueries()) {
            // Names are compared case-sensitively and the first match wins. A query with a null
            // name throws NullPointerException.
            if (query.getName().equals(queryName)) {
                return query;
            }
        }
        throw new DataModelConfigurationException("Query with name " + queryName + " not exist");
    }

    /**
     * @param query The new query to save
     * @return true if successful, otherwise false
     */
    public boolean createNewQuery(Query query) {
        // The name is checked before the duplicate test, so an invalid name is reported even when
        // it already exists.
        if(!StringUtils.isValidJavaIdentifier(query.getName()))
            throw new ConfigurationException("Query name must be a valid Java identifier");

        if (doesQueryExist(query.getName()))
            throw new DataModelConfigurationException("Query with name " + query.getName() + " already exist");
        getAllQueries().add(query);
        return true;
    }

    /**
     * @param queryName The name of the query to delete
     * @return true if successful, otherwise false
     */
    public boolean deleteQuery(String queryName) {
        Query query = getQuery(queryName);
        // Removes the first element that equals the query found by name.
        getAllQueries().remove(query);
        return true;
    }


    /**
     * @param queryName The query name you want to update
     * @param query
     * @return true if successful, otherwise false
     */
    public boolean updateQuery(String queryName, Query query) {

        if (!doesQueryExist(queryName))
            throw new DataModelConfigurationException("Query does not exist with the name" + queryName);
        // Deleting comes first, so the new query may keep the old name. If the new query is
        // refused, the old one is put back in its place.
        Query oldQuery = getQuery(queryName);
        int index = getAllQueries().indexOf(oldQuery);
        if (deleteQuery(queryName)) {
            try {
                createNewQuery(query);
            } catch (RuntimeException e) {
                getAllQueries().add(index, oldQuery);
                throw e;
            }
        } else {
            throw new DataModelConfigurationException("Failed to update query with query name" + queryName);
        }
        return true;
    }

    public QueryModel getQueryModel() {
        return queryModel;
    }

    public void setQueryModel(QueryModel queryModel) {
        this.queryModel = queryModel;
    }

    /**
     * @param queryName That needs be checked
     * @return true if query exist or else false
     */
    private boolean doesQueryExist(String queryName) {
        for (Query query : queryModel.getQueries()) {
            if (query.getName().equals(queryName)) {
                return true;
            }
        }
        return false;
    }


}
