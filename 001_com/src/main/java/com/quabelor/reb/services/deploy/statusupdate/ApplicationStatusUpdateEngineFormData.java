/*
 * Holds an engine name and a form name taken from the first two entries of an object array, and
 * prints them as two labelled lines. Three labels are decoded once at class load; toString writes
 * label 1 as a heading, then label 0 before the engine name and label 2 before the form name. The
 * public static flag is not used here, but ApplicationStatusUpdateEventData reads it to change how
 * its constructor and loops behave.
 */
package com.quabelor.reb.services.deploy.statusupdate;

public class ApplicationStatusUpdateEngineFormData {
	
	public static int flag;
	//the number of fields to be parsed from the engine form data 
	private static final int NUM_OF_QUERY_FIELDS = 2;
	private String engineName;
	private String formName;
	
	
	public ApplicationStatusUpdateEngineFormData() {
		engineName = "";
		formName = "";
	}
	
	/**
	 * If the array is null or has fewer than two entries, the constructor returns at once and both
	 * names stay null, unlike the empty strings set by the no-arg constructor. Entries after index
	 * 1 are ignored, and an entry that is not a String leaves its field null.
	 */
	public ApplicationStatusUpdateEngineFormData(Object[] extraData) {
		
		if(extraData == null || extraData.length < NUM_OF_QUERY_FIELDS) {
			return;
		}
		
		Object engineNameObj = extraData[0];
		Object formNameObj = extraData[1];
     
	    if(engineNameObj instanceof String) {
	    	engineName = (String)engineNameObj;
	    	
	    }
	    if(formNameObj instanceof String) {
	    	formName = (String)formNameObj;
	    	
	    }
	}

	public String getEngineName() {
		return engineName;
	}
	public String getFormName() {
		return formName;
	}



	private static final String[] labels;

    static {
    	
    	String s[] = { decode(""), decode(""), decode("") }; 
    	 	
	 	// The order of the array matters because toString reads the labels by index, not in array
	 	// order.
	 	labels = s;
    }

	// xors every character with a repeating five-value key
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 3;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	@Override
	public String toString()
    {
        // A null name is appended as the text "null", so a bare-array instance still prints two
        // lines.
        StringBuilder builder = new StringBuilder(labels[1]);
        builder.append(labels[0]).append(engineName).append("\n");
        builder.append(labels[2]).append(formName).append("\n");
        
        return builder.toString(); 
    }
}
