/*
 * Declares the generic persistence contract for entity type T keyed by identifier K, which
 * GenericDaoHibernate implements against a Hibernate session.
 */
package com.sytetro.studio.core.dao;

import java.io.Serializable;
import java.util.List;

/**
 *         Description: A interface for a Generic DAO.
 */
public interface GenericDao<T extends Serializable, K extends Serializable> {

    T load(final K id);

    T get(final K id);

    List<T> getAll();

    Serializable save(final T object);

    void saveOrUpdate(final T object);

    void delete(final T object);

    Object merge(final T object);

    Long count();
}
