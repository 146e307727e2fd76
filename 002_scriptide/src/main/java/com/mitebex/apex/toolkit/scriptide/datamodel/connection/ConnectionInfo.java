package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * A named connection to a server.
 */
public abstract class ConnectionInfo {

    /** The name. */
    private String name;

    /** Creates a connection with the name. */
    protected ConnectionInfo(String name) {
        this.name = name;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    void setName(String name) {
        this.name = name;
    }

    /** Returns the name. */
    @Override
    public String toString() {
        return name;
    }
}
