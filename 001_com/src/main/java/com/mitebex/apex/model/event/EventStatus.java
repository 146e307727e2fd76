package com.mitebex.apex.model.event;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The states of an event from creation to purge. */
public enum EventStatus
{
    CREATE,
    ACTIVE,
    SUSPENDED,
    TERMINATED,
    TERMINATED_EXTERNAL,
    TERMINATED_BY_USER,
    TERMINATED_WITH_ERR,
    PURGED;

    /** Shared flag that the event code reads and toggles. */
    public static boolean z;

    /** The states in which a node may take over an event. */
    public static final List<EventStatus> ACQUIRABLE_STATUS =
        Collections.unmodifiableList(Arrays.asList(CREATE, ACTIVE, SUSPENDED));

    /** @return true for the states that end an event */
    public boolean isTerminated()
    {
        return this == TERMINATED || this == TERMINATED_EXTERNAL || this == TERMINATED_BY_USER
            || this == TERMINATED_WITH_ERR;
    }

    /** @return the states that end an event */
    public static EventStatus[] terminatedValues()
    {
        return new EventStatus[] {TERMINATED, TERMINATED_EXTERNAL, TERMINATED_BY_USER, TERMINATED_WITH_ERR};
    }
}
