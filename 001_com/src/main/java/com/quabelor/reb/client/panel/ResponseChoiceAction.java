package com.quabelor.reb.client.panel;

/** What happens when a recipient picks a response choice. */
public enum ResponseChoiceAction {
    ASSIGN_TO_USER,
    ESCALATE,
    STOP_NOTIFYING_TARGET,
    STOP_NOTIFYING_USER,
    END,
    INVALID_RESPONSE
}
