package com.mitebex.apex.model;

/**
 * A model object that is deleted logically (flagged) before it is removed.
 */
public interface DurableModelObject {

    /** Returns true if the object is slated for deletion. */
    boolean getIsDeleted();

    /** Sets the deleted state of the object. */
    void setIsDeleted(boolean value);
}
