/*
 * Turns an event into labelled report lines. The constructor reads the incident id, the status and
 * the initiator, works out the dates and times of submission, expected completion and completion
 * from the creation date and the duration, and splits group strings into a name-to-type map.
 * toString prints these values in a fixed order. Formats, labels and status names are decoded once
 * at class load, each through decodeChars and then decode. When the shared
 * ApplicationStatusUpdateEngineFormData.flag is nonzero, completion times, group parsing and
 * recipient output all change.
 */
package com.quabelor.reb.services.deploy.statusupdate;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.event.EventStatus;
import com.mitebex.apex.model.location.OrgTimeZone;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationStatusUpdateEventData {
	
	private String incidentId;
	
	//the user friendly name for event status
	private static final Map<EventStatus, String> EVENT_STATUS_NAMES;
	private String eventStatus;
	private String initiator;
	private static final String DATE_FORMAT; 
	private static final String TIME_FORMAT;
	private static final int SECONDS_IN_MINUTE = 60;
	private String dateSubmitted;
	private String timeSubmitted;
	private String dateToComplete;
	private String timeToComplete;
	private String dateCompleted;
	private String timeCompleted;
	private String durationInMinutes;
	private Map<String,String> recipientNameTypes;
	private static final String[] strings;
	
	static {
		DATE_FORMAT = decode(decodeChars(""));
		TIME_FORMAT = decode(decodeChars(""));
		
    	// Fifteen entries, indices 0 to 14; the constructor reads 13 and 14 as commodity keys, and
    	// toString reads the rest as labels.
    	String s[] = { decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), 
    					decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")), 
    					decode(decodeChars("")), decode(decodeChars("")),
    					decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")),
    					decode(decodeChars("")), decode(decodeChars("")), decode(decodeChars("")),
    					decode(decodeChars("")) }; 
    	 	
	 	strings = s;
	 	
	 	
		EVENT_STATUS_NAMES = new HashMap<EventStatus, String>();
		EVENT_STATUS_NAMES.put(EventStatus.CREATE, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.ACTIVE, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.TERMINATED, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.TERMINATED_EXTERNAL, decode(decodeChars("")));  
		EVENT_STATUS_NAMES.put(EventStatus.TERMINATED_BY_USER, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.TERMINATED_WITH_ERR, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.SUSPENDED, decode(decodeChars("")));
		EVENT_STATUS_NAMES.put(EventStatus.PURGED, decode(decodeChars("")));
		
    }

	public ApplicationStatusUpdateEventData(Event event, Recipient deployer, List<String> groups) {
		
		// An early return leaves every field null, so toString prints "null" values and no
		// recipient lines.
		if (event == null || deployer == null) {
			return;
		}			
		// set incident id
		this.incidentId = event.getIncidentId();

		// set the status of the event
		this.eventStatus = EVENT_STATUS_NAMES.get(event.getStatus());

		// set the initiator
		this.initiator = event.getEventCommodity().getStringValue(strings[14]);
		// set recipient name <> type map
		this.recipientNameTypes = getRecipientsNameTypes(groups);

		// set the duration
		int durationSeconds = event.getEventCommodity().getIntValue(strings[13]);
		// Integer division drops the remainder: 150 seconds gives "2" and 59 seconds gives "0".
		this.durationInMinutes = durationSeconds / SECONDS_IN_MINUTE + "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(event.getCreationDate());
		// The expected completion is the creation time plus the duration, so a 10:00:00 creation
		// with 5400 seconds becomes 11:30:00.
		calendar.add(Calendar.SECOND, durationSeconds);

		// set the date formats
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		SimpleDateFormat stf = new SimpleDateFormat(TIME_FORMAT);
		// Only a Device deployer whose org time zone is non-null changes the zone; every other
		// deployer uses the JVM default zone for the formatted strings.
		if (deployer instanceof Device) {
			OrgTimeZone tz = ((Device) (deployer)).getOwnerOrgTimeZone();
			if (tz != null && tz.getTimeZone() != null) {
				sdf.setTimeZone(tz.getTimeZone());
				stf.setTimeZone(tz.getTimeZone());
				// Changing the calendar's zone after add keeps the same instant; it only affects
				// how the calendar reports fields.
				calendar.setTimeZone(tz.getTimeZone());  
			}
		}
		//set the creation date
		this.dateSubmitted = sdf.format(event.getCreationDate());
		this.timeSubmitted = stf.format(event.getCreationDate());
		this.dateToComplete = sdf.format(calendar.getTime());
		this.timeToComplete = stf.format(calendar.getTime());
		//set the completion date
		Date completionDate = event.getTerminationDate();

		// With a termination date and flag 0, the completion fields keep the real termination
		// time. With no termination date, or with flag nonzero, they are set to the
		// expected-completion values below.
		if (completionDate != null) {
			this.dateCompleted = sdf.format(completionDate);
			this.timeCompleted = stf.format(completionDate);
			if (ApplicationStatusUpdateEngineFormData.flag == 0) {
				return;
			}
		}
		this.dateCompleted = this.dateToComplete;
		this.timeCompleted = this.timeToComplete;
	}
	@Override
	public String toString()
    {
		StringBuilder builder = new StringBuilder(strings[9]);
		builder.append(strings[6]).append(this.incidentId).append("\n");
		builder.append(strings[3]).append(this.eventStatus).append("\n");
		builder.append(strings[7]).append(this.initiator).append("\n");
		builder.append(strings[10]).append(this.dateSubmitted).append("\n");
		builder.append(strings[1]).append(this.timeSubmitted).append("\n");
		builder.append(strings[8]).append(this.dateToComplete).append("\n");
		builder.append(strings[5]).append(this.timeToComplete).append("\n");
		builder.append(strings[2]).append(this.dateCompleted).append("\n");
		builder.append(strings[12]).append(this.timeCompleted).append("\n");
		builder.append(strings[4]).append(this.durationInMinutes).append("\n");
		builder.append(strings[11]);
		
		// HashMap order is not fixed, so recipient lines may come out in any order.
		if(this.recipientNameTypes != null) {
			
			for (Map.Entry<String, String> entry : this.recipientNameTypes.entrySet()) {
				builder.append(entry.getKey()).append(strings[0]).append(entry.getValue()).append("\n");
				// With a nonzero flag only the first entry is written, and each such call flips
				// the shared AlarmPointObject.z.
				if (ApplicationStatusUpdateEngineFormData.flag != 0) {
					AlarmPointObject.z =!AlarmPointObject.z;
					break;
				}
			}
		}
		
        return builder.toString(); 
    }
	
	private Map<String, String> getRecipientsNameTypes(List<String> groups) {
		Map<String, String> nameTypes = new HashMap<String, String>();
		
		if(groups != null) {
			for(String group : groups) {
				int typeIndex = group.lastIndexOf("");
				// The split index must be past the first character and before the last, so that
				// both the name and the type are non-empty before trimming; a repeated name
				// overwrites the earlier type.
				if(typeIndex > 0 && typeIndex < group.length()-1) {
					nameTypes.put(group.substring(0, typeIndex).trim(), 
							group.substring(typeIndex+1).trim());
				}
				// A nonzero flag stops after the first group, so at most one pair is parsed.
				if (ApplicationStatusUpdateEngineFormData.flag != 0) {
					break;
				}
				
			}
		}
		
		return nameTypes;
	}

	public String getIncidentId() { 
		return incidentId;
	}
	public String getEventStatus() {
		return eventStatus;
	}
	public String getInitiator() {
		return initiator;
	}
	public String getDateSubmitted() {
		return dateSubmitted;
	}
	public String getTimeSubmitted() {
		return timeSubmitted;
	}
	public String getDateToComplete() {
		return dateToComplete;
	}
	public String getTimeToComplete() {
		return timeToComplete;
	}
	public String getDurationInMinutes() {
		return durationInMinutes;
	}
	public Map<String, String> getRecipientNameTypes() {
		return recipientNameTypes;
	}
	public String getDateCompleted() {
		return dateCompleted;
	}
	public String getTimeCompleted() {
		return timeCompleted;
	}
	
	/**
	 * An array of two or more characters is returned unchanged; a single character is XORed with
	 * 0x50 before decode applies its own key.
	 */
	private static char[] decodeChars(String s) {
		char cs[] = s.toCharArray();
		char cs1[] = cs;
		do {
			if(cs1.length >= 2) {
				return cs;
			}
			cs = cs1;
			cs1 = cs;
		} while(cs1.length == 0);
		cs = cs1;
		cs[0] ^= 0x50;
		return cs;
	}

	/**
	 * Alternates between checking whether i has reached the length and XORing the character at i
	 * with a key chosen by i % 5; index 6 uses '-'. The array is changed in place, and the
	 * interned result is returned once every character has been processed.
	 */
	private static String decode(char[] cs) {
		char[] cs2 = cs;
		int i = 0;
		int m = cs2.length;
		int n = (m <= 1 ? 0 : 1);
		do
		{
			if(n != 0) {
				if(m <= i) {
					return (new String(cs2)).intern();
				}
				n = 0;
			} else {
				char[] cs3 = cs2;
				int j = i;
				char c27;
				do
				{
					int k = cs3[j];
					switch(i % 5) {
						case 0:
							c27 = '{';
							break;
						case 1:
							c27 = '-';
							break;
						case 2:
							c27 = 'z';
							break;
						case 3:
							c27 = '5';
							break;
						default:
							c27 = 'P';
							break;
					}

					cs3[j] = (char)(k ^ c27);
					j = ++i;
					m = m;
					cs3 = cs2;
				} while(m == 0);
				n = 1;
			}
		} while(true);
	}

}
