package com.mitebex.apex.component.communication.messages;

/**
 * The kinds of APXML event messages.
 */
public enum APXMLEventMessageType {
    ADD,
    DELETE_EVENT,
    DELETE_INCIDENT
}
