/*
 * Holds the criteria for selecting events: attribute values keyed by EventAttribute, free-form
 * property name/value pairs, an optional date range, a completed-events switch and a set of
 * recipient ids. Getters return the stored collections themselves and setters keep the caller's
 * reference as given, so a change made through either side changes the filter.
 */
package com.quabelor.reb.client.event;

import com.quabelor.reb.client.reporting.ReportDateRange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EventsFilter implements Serializable {
	private static final long serialVersionUID = 7565000146160433380L;

	// Filtering properties:
	private Map<EventAttribute, String> eventAttributes = new HashMap<EventAttribute, String>();
	/**
	 * Starts as an empty map rather than null, so callers can add entries through the getter
	 * without calling a setter first; a setter can still replace it with null.
	 */
	private Map<String, String> eventPropertyFields = new HashMap<String, String>();
	private ReportDateRange dateRange;
	private boolean includeCompletedEvents = true;
	/**
	 * Starts empty like the maps above; dateRange, by contrast, stays null until setDateRange is
	 * called.
	 */
	private Set<Long> recipientIds = new HashSet<Long>();

	public EventsFilter() {
	}

	public Map<EventAttribute, String> getEventAttributes() {
		return eventAttributes;
	}

	public void setEventAttributes(Map<EventAttribute, String> eventAttributes) {
		this.eventAttributes = eventAttributes;
	}

	public Map<String, String> getEventPropertyFields() {
		return eventPropertyFields;
	}

	public void setEventPropertyFields(Map<String, String> eventPropertyFields) {
		this.eventPropertyFields = eventPropertyFields;
	}

	public void setDateRange(ReportDateRange dateRange) {
		this.dateRange = dateRange;
	}

	public ReportDateRange getDateRange() {
		return this.dateRange;
	}

	public boolean isIncludeCompletedEvents() {
		return this.includeCompletedEvents;
	}

	public void setIncludeCompletedEvents(boolean includeCompletedEvents) {
		this.includeCompletedEvents = includeCompletedEvents;
	}

	public Set<Long> getRecipientIds() {
		return this.recipientIds;
	}

	public void setRecipientIds(Set<Long> recipientIds) {
		this.recipientIds = recipientIds;
	}

}
