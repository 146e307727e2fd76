package com.mitebex.apex.context;

import com.mitebex.apex.BackEndServer;
import com.mitebex.apex.model.location.Organization;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.aop.framework.Advised;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Base of the context tests: opens the back end's Spring context on the test database (PostgreSQL of
 * this machine) once for each test class, and makes the input the tests need.
 */
public abstract class ContextTestSupport {

    /** The back end's context, shared by the tests of one class. */
    protected static ClassPathXmlApplicationContext context;

    @BeforeClass
    public static void openContext() {
        context = new ClassPathXmlApplicationContext(BackEndServer.CONTEXT);
    }

    @AfterClass
    public static void closeContext() {
        context.close();
    }

    /** Returns a template on the context's session factory, to read rows back in a new session. */
    static HibernateTemplate template(ClassPathXmlApplicationContext context) {
        return new HibernateTemplate(context.getBean("sessionFactory", SessionFactory.class));
    }

    /** Returns the object behind a bean's transaction proxy, to reach a method that its interface lacks. */
    static <T> T target(String name, Class<T> type) {
        try {
            return type.cast(((Advised) context.getBean(name)).getTargetSource().getTarget());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
