package com.quabelor.reb.helper;

import java.io.Serializable;

/** Base of the client models identified by a UUID, which they get when created. */
public abstract class AbstractModelWithUuid implements Serializable {

    private static final long serialVersionUID = 1L;

    private GwtFriendlyUuid uuid = new GwtFriendlyUuid();

    /** Creates a model with a new UUID. */
    protected AbstractModelWithUuid() {
    }

    /** Creates a model with the given UUID. */
    protected AbstractModelWithUuid(GwtFriendlyUuid uuid) {
        this.uuid = uuid;
    }

    /** Returns the UUID. */
    public GwtFriendlyUuid getUuid() {
        return uuid;
    }

    /** Sets the UUID. */
    public void setUuid(GwtFriendlyUuid uuid) {
        this.uuid = uuid;
    }

    /** Returns the identifier, which is the UUID. */
    public GwtFriendlyUuid getId() {
        return uuid;
    }

    /** Sets the identifier, which is the UUID. */
    public void setId(GwtFriendlyUuid id) {
        this.uuid = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return NullUtil.equals(uuid, ((AbstractModelWithUuid) obj).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
