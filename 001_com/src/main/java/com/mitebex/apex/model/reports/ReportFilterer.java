/*
 * Narrows lists of activity-report and event-audit-report rows by text search criteria. A public
 * filter method walks the criteria in order and reads each one's field name and string value.
 * findStyle picks a match style from marker strings at the value's ends, and trimAsterix strips
 * those markers. A private per-column helper then keeps only the rows whose column matches the
 * trimmed value. Each pass builds a new list from the previous result, so a row must satisfy every
 * applicable criterion to survive.
 */
package com.mitebex.apex.model.reports;

import com.mitebex.apex.model.search.SearchCriterion;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state, so one instance can serve any number of calls; all matching is
 * case-sensitive plain String comparison.
 */
public class ReportFilterer {

	/**
	 * Tells a column helper whether the search value must appear at the start, anywhere, or at the
	 * end of the column text.
	 */
	public enum FilterStyle {
		STARTS_WITH,
		CONTAINS,
		ENDS_WITH
	}

	// Search field names that criteria are matched against
	private static final String[] FIELD_NAMES = new String[]{"", "", "", "", "", "", "", "", "", ""};

	    /**
	     * Only criteria whose field name equals FIELD_NAMES[0] have any effect here; every other
	     * criterion is ignored.
	     */
	    public ArrayList<EventAuditReportRow> filterEventAuditReport(ArrayList<EventAuditReportRow> rows, List<SearchCriterion> criteria) {
	        
	    	// Starts as the caller's own list, so if no criterion applies, the same list object is
	    	// returned rather than a copy.
	    	ArrayList<EventAuditReportRow> result = rows;
	    	
	        // Criteria combine as a logical AND. For example, 10 rows narrowed to 4 by the first
	        // criterion are the only rows the second criterion sees.
	        for (SearchCriterion criterion : criteria) {
	            
	            String fieldName = criterion.getSearchFieldName();
	            
	            // The style must be read from the raw value before trimming, because trimming
	            // removes the very markers findStyle looks for. A null string value would throw
	            // here.
	            FilterStyle style = findStyle(criterion.getStringValue());
	            
	            String value = trimAsterix(criterion.getStringValue()); 
	            
	            // A value that is empty after trimming is skipped rather than applied, so it
	            // cannot filter anything out.
	            if (value.length() > 0) {
	                if (fieldName.equals(FIELD_NAMES[0])) {
	                	result = filterEventAuditReportByMessage(result, value, style);
	                }
	
	            }            
	        }

	        return result;
	    }

	    /**
	     * Same successive narrowing as the audit version, but it dispatches on ten FIELD_NAMES
	     * entries to ten different row columns.
	     */
	    public ArrayList<ActivityReportRow> filterActivityReport(ArrayList<ActivityReportRow> rows, List<SearchCriterion> criteria) {
	        
	    	ArrayList<ActivityReportRow> result = rows;
	    	
	        for (SearchCriterion criterion : criteria) {
	            
	            String fieldName = criterion.getSearchFieldName();
	            
	            FilterStyle style = findStyle(criterion.getStringValue());
	            
	            String value = trimAsterix(criterion.getStringValue()); 
	            
	            if (value.length() > 0) {
	                // Branches are tested in this fixed order and only the first equal entry
	                // fires, so if two FIELD_NAMES entries were equal, the earlier branch would
	                // win. A field name matching no entry leaves the result unchanged.
	                if (fieldName.equals(FIELD_NAMES[7])) {
	                	result = filterActivityReportByDomain(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[6])) {
	                	result = filterActivityReportByEventId(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[2])) {
	                	result = filterActivityReportByIncident(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[9])) {
	                	result = filterActivityReportBySender(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[3])) {
	                	result = filterActivityReportByStatus(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[8])) {
	                	result = filterActivityReportByNotification(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[4])) {
	                	result = filterActivityReportByRecipient(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[5])) {
	                	result = filterActivityReportByResponseTime(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[1])) {
	                	result = filterActivityReportBySource(result, value, style);
	                } else if (fieldName.equals(FIELD_NAMES[0])) {
	                	result = filterActivityReportByMessage(result, value, style);
	                }	                
	            }            
	        }

	        return result;
	    }

	    /**
	     * The checks run from most to least specific. Markers at both ends give CONTAINS, a
	     * leading marker alone gives ENDS_WITH, and a trailing marker alone gives STARTS_WITH.
	     * With no marker at all, the value still defaults to CONTAINS.
	     */
	    public FilterStyle findStyle(String value) {
	        
	        // The both-ends test must come first; otherwise a value marked at both ends would be
	        // caught by the single-end tests below and get a one-sided style.
	        if (value.startsWith("") && value.endsWith("")) return FilterStyle.CONTAINS;
	        if (value.startsWith("")) return FilterStyle.ENDS_WITH;
	        if (value.endsWith("")) return FilterStyle.STARTS_WITH;
	        return FilterStyle.CONTAINS;
	    }

	    /**
	     * Removes at most one character from each end, and only where the same end test used by
	     * findStyle matches.
	     */
	    public String trimAsterix(String value) {
	        
	        // The end is trimmed before the start so that the second substring works on the
	        // already shortened string. A value that is empty at this point would make substring
	        // throw.
	        if (value.endsWith("")) value = value.substring(0, value.length() - 1);
	        if (value.startsWith("")) value = value.substring(1, value.length());
	        return value;
	    }

	    /**
	     * Every helper returns a fresh list and leaves the input list untouched, keeping rows in
	     * their original order.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByDomain(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            // Only one of these three tests can be true for a given style, so a row is added
	            // at most once and never duplicated.
	            if ((style == FilterStyle.STARTS_WITH) && (row.getDomainName().startsWith(value))) {
	            	result.add(row);
	            }
	            // For example, value "ab" in domain "cabd" gives indexOf 1, not -1, so the row is
	            // kept.
	            if ((style == FilterStyle.CONTAINS) && (row.getDomainName().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            // For example, ENDS_WITH with value "org" keeps a row whose domain is
	            // "example.org".
	            if ((style == FilterStyle.ENDS_WITH) && (row.getDomainName().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }
	    
	    /**
	     * The event id is compared as text, so "12" matches STARTS_WITH on "123" but not on
	     * "0123".
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByEventId(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getEventId().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getEventId().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getEventId().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Matches the incident id column by the same three tests as the domain helper.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByIncident(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getIncidentId().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getIncidentId().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getIncidentId().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Matches the notification id column; the source notification id is handled separately by
	     * filterActivityReportBySource.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByNotification(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getNotificationId().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getNotificationId().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getNotificationId().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;

	    }

	    /**
	     * Matches the sender column; a null sender from a row would throw on the method call.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportBySender(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getSender().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getSender().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getSender().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Status is matched as text, so a CONTAINS value can hit part of a longer status word.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByStatus(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getStatus().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getStatus().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getStatus().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Matches the recipient column by the same three tests as the domain helper.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByRecipient(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();
	    	
	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getRecipient().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getRecipient().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getRecipient().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * The response timestamp is compared as a string, not parsed as a time, so STARTS_WITH on
	     * a prefix of its text can select a range of entries sharing that prefix.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByResponseTime(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();

	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getResponseTimeStamp().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getResponseTimeStamp().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getResponseTimeStamp().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Matches activity rows on their message column; the audit report uses a separate helper
	     * because its row type differs.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportByMessage(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();

	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getMessage().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getMessage().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getMessage().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * Reached through FIELD_NAMES[1] and compares getSourceNotificationId, not
	     * getNotificationId.
	     */
	    private ArrayList<ActivityReportRow> filterActivityReportBySource(ArrayList<ActivityReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<ActivityReportRow> result = new ArrayList<ActivityReportRow>();

	    	for (ActivityReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getSourceNotificationId().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getSourceNotificationId().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getSourceNotificationId().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }

	    /**
	     * This is the only column filter that the event-audit path calls.
	     */
	    private ArrayList<EventAuditReportRow> filterEventAuditReportByMessage(ArrayList<EventAuditReportRow> rows, String value, FilterStyle style) {
	        
	    	ArrayList<EventAuditReportRow> result = new ArrayList<EventAuditReportRow>();

	    	for (EventAuditReportRow row : rows) {
	            
	            if ((style == FilterStyle.STARTS_WITH) && (row.getMessage().startsWith(value))) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.CONTAINS) && (row.getMessage().indexOf(value) != -1)) {
	            	result.add(row);
	            }
	            if ((style == FilterStyle.ENDS_WITH) && (row.getMessage().endsWith(value))) {
	            	result.add(row);
	            }
	        }
	        return result;
	    }
	}
