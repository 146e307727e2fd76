package com.quabelor.reb.client.event;

/** The attributes of consumer events, with their column names. */
public enum B2CEventAttribute implements EventAttribute {
    EVENT_ID("event_id"),
    STATUS("status"),
    DOMAIN_NAME("domain_name"),
    CREATION_DATE("creation_date");

    private final String fieldName;

    B2CEventAttribute(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String getFieldName() {
        return fieldName;
    }
}
