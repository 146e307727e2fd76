package com.mitebex.apex.model;

/**
 * A persistent object whose saves the audit interceptor stamps with the id of the user who made them.
 */
public interface AuditableModelObject {

    /** Returns the database id. */
    long getId();

    /** Sets the database id. */
    void setId(long id);

    /** Returns the id of the user who last changed the object. */
    Long getWebUpdated();

    /** Sets the id of the user who last changed the object. */
    void setWebUpdated(Long webUpdated);
}
