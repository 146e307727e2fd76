package com.mitebex.apex.component.scheduling.quartz;

import java.io.Serializable;

/**
 * A name and group that identify a Quartz object; keys are equal when name and group are.
 */
public class Key implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Pass counter that the trigger recovery loops share. */
    public static int z;

    private final String name;
    private final String group;

    /** Creates a key of the name and group (a null group is the default group). */
    public Key(String name, String group) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null.");
        }
        this.name = name;
        this.group = group == null ? org.quartz.Scheduler.DEFAULT_GROUP : group;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Returns the group. */
    public String getGroup() {
        return group;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Key other = (Key) obj;
        return name.equals(other.name) && group.equals(other.group);
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + group.hashCode();
    }

    @Override
    public String toString() {
        return group + "." + name;
    }
}
