/*
 * Runs the generic Hibernate DAO against an in-memory HSQLDB database. One SessionFactory built
 * from the Book entity is shared by every step, the table is created at build time, and each DAO
 * call runs in its own transaction through inTransaction. The single test writes two rows,
 * overwrites one by merge, and checks count, get and getAll. It then deletes through a loaded
 * proxy and checks that the row is gone.
 */
package com.sytetro.studio.core.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.Serializable;
import java.util.function.Supplier;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.ObjectNotFoundException;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The generic DAO over a SessionFactory on HSQLDB. */
class WMDaoHibernateTest {

    @Entity
    @Table(name = "BOOK")
    public static class Book implements Serializable {
        /**
         * No generator is set, so each row keeps the id the test gives it, 1 or 2.
         */
        @Id
        private Integer id;
        private String title;

        /**
         * Hibernate needs a no-argument constructor to build the entities it reads.
         */
        public Book() {
        }

        Book(Integer id, String title) {
            this.id = id;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    static SessionFactory sessionFactory;
    static WMDaoHibernate<Book, Integer> dao;

    @BeforeAll
    static void start() {
        sessionFactory = new Configuration().addAnnotatedClass(Book.class)
            .setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbcDriver")
            .setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:dao")
            .setProperty("hibernate.connection.username", "SA")
            .setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
            .setProperty("hibernate.hbm2ddl.auto", "create")
            .setProperty("hibernate.current_session_context_class", "thread")
            .buildSessionFactory();
        dao = new WMDaoHibernate<>(Book.class);
        dao.setSessionFactory(sessionFactory);
    }

    @AfterAll
    static void stop() {
        sessionFactory.close();
    }

    static <R> R inTransaction(Supplier<R> work) {
        Transaction tx = sessionFactory.getCurrentSession().beginTransaction();
        R result = work.get();
        tx.commit();
        return result;
    }

    @Test
    void storesReadsCountsAndDeletes() {
        // save returns the identifier, here the assigned id 1.
        assertEquals(1, inTransaction(() -> dao.save(new Book(1, "Dune"))));
        inTransaction(() -> {
            dao.saveOrUpdate(new Book(2, "Emma"));
            // merge copies the new title onto stored row 1, so the count stays 2 and get(1) reads
            // Dune Messiah.
            return dao.merge(new Book(1, "Dune Messiah"));
        });
        assertEquals(2L, inTransaction(dao::count));
        assertEquals("Dune Messiah", inTransaction(() -> dao.get(1).getTitle()));
        assertEquals(2, inTransaction(dao::getAll).size());

        inTransaction(() -> {
            dao.delete(dao.load(2));
            return null;
        });
        assertEquals(1L, inTransaction(dao::count));
        assertNull(inTransaction(() -> dao.get(2)));
        // load gives a proxy that fails only when read
        assertThrows(ObjectNotFoundException.class, () -> inTransaction(() -> dao.load(2).getTitle()));
    }
}
