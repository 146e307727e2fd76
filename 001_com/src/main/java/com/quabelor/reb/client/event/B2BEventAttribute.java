package com.quabelor.reb.client.event;

/** The attributes of business events, with their property paths in event queries. */
public enum B2BEventAttribute implements EventAttribute {
    EVENT_ID("id"),
    STATUS("status"),
    DOMAIN_NAME("domain.name"),
    CREATION_DATE("creationDate"),
    SENDER("lastActionUser"),
    MESSAGE_PANEL_NAME("messagePanelName");

    private final String fieldName;

    B2BEventAttribute(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }
}
