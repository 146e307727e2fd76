package com.quabelor.reb.helper;

import java.io.Serializable;

/** Base of the client models identified by a numeric id; id 0 means not yet saved. */
public abstract class AbstractModelWithId implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    /** Creates a model that is not yet saved. */
    protected AbstractModelWithId() {
    }

    /** Creates a model with the given id. */
    protected AbstractModelWithId(long id) {
        this.id = id;
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** True when the model was not yet saved. */
    public boolean isNew() {
        return id == 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || isNew()) {
            return false;
        }
        return id == ((AbstractModelWithId) obj).id;
    }

    @Override
    public int hashCode() {
        return isNew() ? System.identityHashCode(this) : (int) (id ^ (id >>> 32));
    }
}
