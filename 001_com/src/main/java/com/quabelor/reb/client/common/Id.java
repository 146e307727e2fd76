package com.quabelor.reb.client.common;

import java.io.Serializable;

/** An entity id carried as text to the client. */
public class Id implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;

    /** Creates an empty id. */
    public Id() {
    }

    /** Creates an id from its text. */
    public Id(String value) {
        this.value = value;
    }

    /** Returns the id as text. */
    public String getValue() {
        return value;
    }

    /** Returns the id as a number. */
    public long longValue() {
        return Long.parseLong(value.trim());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Id && (value == null ? ((Id) obj).value == null : value.equals(((Id) obj).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
