/*
 * Implements the generic DAO contract by passing each call to the Hibernate session bound to the
 * current context, and uses the stored entity class to build loads, queries and counts. The
 * one-argument constructor leaves the factory null, so a subclass must set it before any call
 * reaches getSession, as WMDaoHibernate does through setSessionFactory and updateSessionFactory.
 */
package com.sytetro.studio.core.dao;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;

/**
 * Defines methods required by Hibernate based classes.
 */
public abstract class GenericDaoHibernate<T extends Serializable, K extends Serializable> implements GenericDao<T, K> {
    private final Class<T> type;

    public Class<T> getType() {
        return type;
    }

    private SessionFactory sessionFactory;

    public GenericDaoHibernate(Class<T> type) {
        this(type, null);
    }

    public GenericDaoHibernate(Class<T> type, SessionFactory sessionFactory) {
        this.type = type;
        this.sessionFactory = sessionFactory;
    }

    public abstract void setSessionFactory(SessionFactory sessionFactory);

    protected void updateSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    @Override
    public T load(K id) {
        // Hibernate's load may return an uninitialized proxy without querying, so a missing row
        // surfaces only when the proxy is first used; get below returns null instead.
        return (T) getSession().load(type, id);
    }

    @Override
    public T get(K id) {
        return (T) getSession().get(type, id);
    }


    @Override
    public List<T> getAll() {
        return (List<T>) getSession().createQuery("from " + type.getName() + " x").list();
    }

    @Override
    public Serializable save(T object) {
        return getSession().save(object);
    }

    @Override
    public void saveOrUpdate(T object) {
        getSession().saveOrUpdate(object);
    }

    @Override
    public void delete(T object) {
        getSession().delete(object);
    }

    @Override
    public Object merge(T object) {
        return getSession().merge(object);
    }

    @Override
    public Long count() {
        return (Long) getSession().createCriteria(type.getName()).setProjection(Projections.rowCount()).uniqueResult();
    }

    protected Session getSession() {
        // getCurrentSession needs a session already bound to the current context, usually by an
        // open transaction.
        return sessionFactory.getCurrentSession();
    }
}
