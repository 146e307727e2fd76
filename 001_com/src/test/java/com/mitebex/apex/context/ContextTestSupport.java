package com.mitebex.apex.context;

import com.mitebex.apex.BackEndServer;
import com.mitebex.apex.model.location.Organization;

import org.hibernate.SessionFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** Opens the back end's Spring context on the test database and makes the input the tests need. */
final class ContextTestSupport {

    private ContextTestSupport() {
    }

    /** Loads the back end's context (PostgreSQL test database of this machine). */
    static ClassPathXmlApplicationContext open() {
        return new ClassPathXmlApplicationContext(BackEndServer.CONTEXT);
    }

    /** Returns a template on the context's session factory, to read rows back in a new session. */
    static HibernateTemplate template(ClassPathXmlApplicationContext context) {
        return new HibernateTemplate(context.getBean("sessionFactory", SessionFactory.class));
    }

    /** Stores an organization (no DAO of the back end stores one). */
    static Organization storeOrganization(ClassPathXmlApplicationContext context, String name) {
        Organization organization = new Organization();
        organization.setName(name);
        template(context).save(organization);
        return organization;
    }

    /** Returns a name that differs between runs, so that tests do not meet rows of earlier runs. */
    static String unique(String name) {
        return name + " " + System.nanoTime();
    }
}
