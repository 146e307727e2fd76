package com.quabelor.reb.client.event;

/** An attribute of an event that a list of events can be filtered or sorted by. */
public interface EventAttribute {

    /** Returns the name of the attribute in the query. */
    String getFieldName();
}
