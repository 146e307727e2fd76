package com.mitebex.apex.model;

/**
 * A constant (name and value) defined for an event domain.
 */
public class EventDomainConstant extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private EventDomain eventDomain;
    private String name;
    private String value;
    private String description;

    /** Returns the event domain. */
    public EventDomain getEventDomain() {
        return eventDomain;
    }

    /** Sets the event domain. */
    public void setEventDomain(EventDomain eventDomain) {
        this.eventDomain = eventDomain;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(String value) {
        this.value = value;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }
}
