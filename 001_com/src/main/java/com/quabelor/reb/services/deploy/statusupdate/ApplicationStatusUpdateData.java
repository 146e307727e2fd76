/*
 * Builds one plain-text status report from up to three sections: event data, engine/form data and
 * summary data. toString starts with a fixed header and then appends each section's own text in
 * that order, skipping any section that is null. Callers fill the sections through the setters
 * after using the no-arg constructor.
 */
package com.quabelor.reb.services.deploy.statusupdate;

public class ApplicationStatusUpdateData {
	ApplicationStatusUpdateEventData eventData;
	ApplicationStatusUpdateEngineFormData engineFormData;
	ApplicationStatusUpdateSummaryData summaryData;
	
	/**
	 * Set once by the static initializer when the class loads, so every toString call starts with
	 * the same text.
	 */
	private static final String header;
	
    public ApplicationStatusUpdateData() {
		super();
	}
    

	@Override
	public String toString()
    {
		StringBuilder builder = new StringBuilder(header);
		if (eventData != null) {
			builder.append(eventData.toString());
		}
		if (engineFormData != null) {
			builder.append(engineFormData.toString()); 
		}
		if (summaryData != null) {
			builder.append(summaryData.toString()); 
		}
		
        return builder.toString(); 
    }
	
	static {
		String s = "";
				
	 	header = decode(s);
    }
	
	// xors every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		// i % 5 cycles through the five keys: characters 0, 5 and 10 use 101, and character 7 uses
		// 9. Applying the same key twice gives back the original character.
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 81;
					break;
				default:
					key = 66;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(cs).intern();
	}
	
	public void setEventData(ApplicationStatusUpdateEventData eventData) {
		this.eventData = eventData;
	}
	public void setEngineFormData(ApplicationStatusUpdateEngineFormData engineFormData) {
		this.engineFormData = engineFormData;
	}
	public void setSummaryData(ApplicationStatusUpdateSummaryData summaryData) {
		this.summaryData = summaryData;
	}
	public ApplicationStatusUpdateEventData getEventData() {
		return eventData;
	}
	public ApplicationStatusUpdateEngineFormData getEngineFormData() {
		return engineFormData;
	}
	public ApplicationStatusUpdateSummaryData getSummaryData() {
		return summaryData;
	}

}
