/*
 * Ties the generic Hibernate DAO to the Spring bean named sytetroSessionFactory: the constructor
 * leaves the factory null, and Spring's autowired setter fills it after construction, which must
 * happen before any DAO method can work.
 */
package com.sytetro.studio.core.dao;

import java.io.Serializable;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 *
 * Hibernate DAO bound to the "sytetroSessionFactory" session factory.
 *
 */
public class WMDaoHibernate<T extends Serializable, K extends Serializable>
        extends GenericDaoHibernate<T, K> implements GenericDao<T, K> {

    public WMDaoHibernate(Class type) {
        super(type);
    }

    @Override
    @Autowired
    public void setSessionFactory(@Qualifier(value = "sytetroSessionFactory") SessionFactory sessionFactory) {
        updateSessionFactory(sessionFactory);
    }
}
