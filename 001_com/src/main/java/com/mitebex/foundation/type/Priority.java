package com.mitebex.foundation.type;

/**
 * Priority of an event or a message, lowest first.
 */
public enum Priority {
    /** Low priority. */
    LOW,
    /** Medium (default) priority. */
    MEDIUM,
    /** High priority. */
    HIGH,
    /** Critical priority. */
    CRITICAL;

    /** Returns the name of the priority (as {@link #valueOf(String)} takes it). */
    public String getName() {
        return name();
    }
}
