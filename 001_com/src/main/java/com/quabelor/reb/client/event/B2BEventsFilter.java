package com.quabelor.reb.client.event;

import com.quabelor.reb.client.reporting.ReportDateRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Filter of the business event list. */
public class B2BEventsFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<B2BEventAttribute, String> eventAttributes = new HashMap<B2BEventAttribute, String>();
    private Map<String, String> eventPropertyFields = new HashMap<String, String>();
    private ReportDateRange dateRange;
    private Set<Long> recipientIds = new HashSet<Long>();
    private boolean includeCompletedEvents = true;
    private boolean includeSystemEvents;
    private boolean archivedEvents;

    /** Returns the attribute values to look for. */
    public Map<B2BEventAttribute, String> getEventAttributes() {
        return eventAttributes;
    }

    /** Sets the attribute values to look for. */
    public void setEventAttributes(Map<B2BEventAttribute, String> eventAttributes) {
        this.eventAttributes = eventAttributes;
    }

    /** Returns the event property values to look for, by property name. */
    public Map<String, String> getEventPropertyFields() {
        return eventPropertyFields;
    }

    /** Sets the event property values to look for. */
    public void setEventPropertyFields(Map<String, String> eventPropertyFields) {
        this.eventPropertyFields = eventPropertyFields;
    }

    /** Returns the date range, or null. */
    public ReportDateRange getDateRange() {
        return dateRange;
    }

    /** Sets the date range. */
    public void setDateRange(ReportDateRange dateRange) {
        this.dateRange = dateRange;
    }

    /** Returns the ids of the recipients the events must have reached. */
    public Set<Long> getRecipientIds() {
        return recipientIds;
    }

    /** Sets the ids of the recipients the events must have reached. */
    public void setRecipientIds(Set<Long> recipientIds) {
        this.recipientIds = recipientIds;
    }

    /** True when completed events are listed. */
    public boolean isIncludeCompletedEvents() {
        return includeCompletedEvents;
    }

    /** Sets whether completed events are listed. */
    public void setIncludeCompletedEvents(boolean includeCompletedEvents) {
        this.includeCompletedEvents = includeCompletedEvents;
    }

    /** True when system events are listed. */
    public boolean isIncludeSystemEvents() {
        return includeSystemEvents;
    }

    /** Sets whether system events are listed. */
    public void setIncludeSystemEvents(boolean includeSystemEvents) {
        this.includeSystemEvents = includeSystemEvents;
    }

    /** True when archived events are listed instead of running ones. */
    public boolean isArchivedEvents() {
        return archivedEvents;
    }

    /** Sets whether archived events are listed instead of running ones. */
    public void setArchivedEvents(boolean archivedEvents) {
        this.archivedEvents = archivedEvents;
    }
}
