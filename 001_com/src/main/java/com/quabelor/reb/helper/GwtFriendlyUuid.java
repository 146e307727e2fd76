package com.quabelor.reb.helper;

import java.io.Serializable;
import java.util.UUID;

/** A UUID held as its string form, so that it can travel to the client. */
public class GwtFriendlyUuid implements Serializable, Comparable<GwtFriendlyUuid> {

    private static final long serialVersionUID = 1L;

    private String uuid;

    /** Creates a new random UUID. */
    public GwtFriendlyUuid() {
        this(UUID.randomUUID().toString());
    }

    /** Wraps the given UUID string. */
    public GwtFriendlyUuid(String uuid) {
        NullUtil.assertNotNull(uuid, "uuid must not be null");
        this.uuid = uuid;
    }

    /** Returns the UUID string. */
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GwtFriendlyUuid && uuid.equalsIgnoreCase(((GwtFriendlyUuid) obj).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.toLowerCase().hashCode();
    }

    @Override
    public int compareTo(GwtFriendlyUuid other) {
        return uuid.compareToIgnoreCase(other.uuid);
    }

    @Override
    public String toString() {
        return uuid;
    }
}
