package com.mitebex.apex.dao.hibernate.types;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Base of the Hibernate user types whose Java values are immutable: copies are the values themselves,
 * equality is {@link Object#equals(Object)}. Subclasses give the SQL types and read and write the columns.
 */
public abstract class AbstractBaseImmutableUserType implements UserType {

    private final Class<?> returnedClass;

    /** Creates the type for values of the given class. */
    protected AbstractBaseImmutableUserType(Class<?> returnedClass) {
        this.returnedClass = returnedClass;
    }

    /** Returns the class of the values. */
    @Override
    public Class returnedClass() {
        return returnedClass;
    }

    /** Tells whether two values are equal (null equals only null). */
    @Override
    public boolean equals(Object x, Object y) throws HibernateException {
        return x == y || (x != null && x.equals(y));
    }

    /** Returns the hash code of a value (0 for null). */
    @Override
    public int hashCode(Object x) throws HibernateException {
        return x == null ? 0 : x.hashCode();
    }

    /** Returns the value itself: immutable values need no copy. */
    @Override
    public Object deepCopy(Object value) throws HibernateException {
        return value;
    }

    /** Returns false: values are never changed in place. */
    @Override
    public boolean isMutable() {
        return false;
    }

    /** Returns the value as its cached form. */
    @Override
    public Serializable disassemble(Object value) throws HibernateException {
        return (Serializable) value;
    }

    /** Returns the cached form as the value. */
    @Override
    public Object assemble(Serializable cached, Object owner) throws HibernateException {
        return cached;
    }

    /** Returns the original: immutable values are shared. */
    @Override
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }
}
