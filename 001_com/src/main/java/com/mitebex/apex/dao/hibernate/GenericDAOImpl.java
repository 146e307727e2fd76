package com.mitebex.apex.dao.hibernate;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base of the Hibernate data access objects of one persistent class {@code T} with ids of type {@code ID}:
 * loads, lists, saves and deletes through the {@code HibernateTemplate}. The persistent class is read
 * from the type arguments of the subclass, or given to the constructor.
 */
public abstract class GenericDAOImpl<T, ID extends Serializable> extends HibernateDaoSupport {

    private final Class<T> persistentClass;

    /** Creates the DAO for the class named by the subclass's type argument. */
    @SuppressWarnings("unchecked")
    protected GenericDAOImpl() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType) && type instanceof Class
                && ((Class<?>) type).getSuperclass() != null) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("No persistent class given for " + getClass().getName());
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (argument instanceof ParameterizedType) {
            argument = ((ParameterizedType) argument).getRawType();
        }
        this.persistentClass = (Class<T>) argument;
    }

    /** Creates the DAO for the given persistent class. */
    protected GenericDAOImpl(Class<T> persistentClass) {
        this.persistentClass = persistentClass;
    }

    /** Returns the persistent class. */
    public Class<T> getPersistentClass() {
        return persistentClass;
    }

    /** Returns the object with the id, or null. */
    @SuppressWarnings("unchecked")
    public T findById(ID id) {
        return (T) getHibernateTemplate().get(persistentClass, id);
    }

    /** Saves a new object or updates a stored one. */
    public void saveOrUpdate(T entity) {
        getHibernateTemplate().saveOrUpdate(entity);
    }

    /** Deletes the object. */
    public void delete(T entity) {
        getHibernateTemplate().delete(entity);
    }
}
