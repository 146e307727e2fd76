package com.mitebex.apex.model.notifications.person;

import java.util.ArrayList;
import java.util.List;

/**
 * The states of a person notification.
 */
public enum PersonNotificationState {
    CREATED,
    NOTIFYING,
    WAITING_FOR_RESPONSE,
    RESPONDED,
    COMPLETED,
    FAILED,
    TERMINATED;

    /** Returns true for the states in which the person is still being notified. */
    public boolean isActive() {
        return this == CREATED || this == NOTIFYING || this == WAITING_FOR_RESPONSE;
    }

    /** Returns the names of the active states, as they are stored. */
    public static List<String> getActiveStates() {
        List<String> states = new ArrayList<String>();
        for (PersonNotificationState state : values()) {
            if (state.isActive()) {
                states.add(state.name());
            }
        }
        return states;
    }
}
