package com.mitebex.apex.component.hub.ape2.foundation;

import com.mitebex.apex.component.hub.LogMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * This is a wrapper for an APML message.
 * It can encode/decode classic APML or APML/2.0 message strings.
 */
public class APMessage extends APXMLObject implements Cloneable, Serializable {
	private static final long serialVersionUID = 345645237961366607L;

	private static transient SAXParserFactory saxParserFactory;
	
    private static transient volatile Random random;
    
	private static final int RESUBMIT_MAX=2;
	
	public static final String CLUSTER_ELEMENT_INDEX = "ent_cluster_index";
	public static final String CLUSTER_ELEMENT_PREFIX = "ent_cluster_";
	public static final String SERVER_ROUTING_INDEX = "ent_server_index";
	public static final String SERVER_ROUTING_PREFIX = "ent_server_";
    
    public static final String CHECKSUM_ELEMENT="apm_transmit_checksum";
    
	private String creatorId = "";

	private String routeId = "";

	private String checksumSuffix = "";
	private String checksum;
	
	private boolean heartbeat;
	
	private boolean request;
	
	private long _timestamp;
	private int resubmit;

	private static final String[] STRINGS;

	static {
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			STRINGS[n] = decode(encoded[n]);
		}
	}

	/**
	 * Reverse the XOR encoding of a stored string.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 22;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
	
    public APMessage() {}
	
    public APMessage(APMessage cmdMsg) {
        try {
            init(cmdMsg.toString());
        } catch (APXMLException e) {
            getLogger().error(e.toString(), e);
        }
    }
    
	/**
	 * Instance initializer. 
	 * The <code>init()</code> method will parse the message and build instance values.
	 * @exception	APXMLException	the message is not formatted correctly and cannot be used
	 * @param msg	the APML message
	 */
    public APMessage(String msg) throws APXMLException {
        init(msg);
    }
    
	/**
	 * Instance initializer. 
	 * The <code>init()</code> method will parse the message and build instance values.
	 * @exception	APXMLException	the message is not formatted correctly and cannot be used
	 * @param msg	the APML message
	 * @param creatorId		creator id for message
	 * @param routeId the message route id
	 */
	public APMessage(String msg, String creatorId, String routeId) 
			throws APXMLException {
        init(msg, creatorId, routeId);
	}
       
	/**
	 * Instance initializer. 
	 * The <code>init()</code> method will parse the message and build instance values.
	 * @exception	APXMLException	the message is not formatted correctly and cannot be used
	 * @param msg	the APML message
	 * @param creatorId		creator id for message
	 */
	public APMessage(String msg, String creatorId) 
			throws APXMLException {
        init(msg, creatorId);
    }
	
    /**
     * Erase everything
     * 
     */
    public void reset() {
        setAPXMLMessage("");
        setTransactionId("");
        incidentId = "";
        messageId = "";
        setMethod(STRINGS[31]);
        setMethodSubclass("");
        setTimestamp(0L);
    	checksumSuffix = "";
        resubmit=0;
        originator = "";
        destination = "";
    	dataTags = null;  // tags and data
    	typeAttributes = null;
    	creatorId = "";
    	routeId = "";
    	heartbeat = false;
    	request = false;
        setChecksum(null);
    }

    public void recycle() { 
    }
    public void dispose() {
    	
    }
    
	public static APMessage allocate() {
		return new APMessage();
	}

	public static APMessage allocate(int txId, String apmlMethod
			, String apmlMethodSubclass) throws APXMLException {
		APMessage m = allocate();
		m.init(createAPXMLTemplate(txId, apmlMethod, apmlMethodSubclass));
		return m;
	}
	
	public String toString() {
		return getMessage();
	}
	
	public synchronized void init(String msg) throws APXMLException {
		init(msg, STRINGS[13], STRINGS[13]);
	}
	
	public synchronized void init(APMessage msg) throws APXMLException {
		init(msg.toString(), msg.getCreatorId(), msg.getRouteId());
	}
	
	public synchronized void init(String msg, String creatorId, String routeId) 
			throws APXMLException {
        if (routeId == null) {
            routeId = "";
        }
        this.routeId = routeId;
        init(msg, creatorId);
	}
	
    /**
     * Parse the message and create the checksum data on the message.
     * @param msg
     * @param creatorId
     * @throws APXMLException
     */
    public synchronized void init(String msg, String creatorId) 
            throws APXMLException {
		int transactionId;		
		XMLReader xmlReader;
        APXMLHandler handler;
		
		if (msg == null) {
			throw new APXMLException(logString(
					LogMessages.METHOD_NULL));
		}
		if (msg.trim().length() == 0) {
			throw new APXMLException(logString(
					LogMessages.METHOD_EMPTY));
		}
		if (creatorId == null) {
            creatorId = "";
        }
        this.creatorId = creatorId;
        if (APMessage.random == null) {
            random();
        }
        this.setTimestamp(System.currentTimeMillis());
    	this.checksumSuffix = Long.toHexString(APMessage.random.nextLong());

		if (APMessage.saxParserFactory == null) {
			APMessage.saxParserFactory = SAXParserFactory.newInstance();
			APMessage.saxParserFactory.setValidating(false);
			// external entities are not resolved
			try {
				APMessage.saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-general-entities", false);
				APMessage.saxParserFactory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				getLogger().error(e.toString(), e);
			}
		}
		try {
			xmlReader = APMessage.saxParserFactory.newSAXParser().getXMLReader();
		} catch (Exception e) {
			throw new APXMLException(e.toString());
		}
		
        // parse the message into the XMLObject
		handler = new APXMLHandler();
		if (!isXML(msg)) {
			msg = classicToAPXML(msg);
		}
		try {
			handler.parse(xmlReader, this, msg);
		} catch (APXMLException xe) {
			throw xe;
		}
        
        String txid = getTransactionId();  // could be null
        if (txid != null && txid.trim().length() > 0) {
            try {
                transactionId = Integer.parseInt(getTransactionId());
    		} catch (NumberFormatException nfe) {
                transactionId = -1;
    		}
        } else {
            transactionId = -1;
        }
    	this.request = method == 8;
		if (method == 1 && transactionId == Integer.MAX_VALUE
        && hasDataTag(STRINGS[28])
        && hasDataTag(STRINGS[27])
        && hasDataTag(CHECKSUM_ELEMENT)
        && (dataTags.size() == 3 || dataTags.size() == 4)) {
			this.heartbeat = true;
        }

        if (method == 0 && hasDataTag(STRINGS[29])) {
            String errorMsg = 
            		characterEntityDecode(getDataTag(STRINGS[29]));
            setDataTag(STRINGS[29], errorMsg, STRINGS[23]);
            rebuild();
        }
        if (this.methodString == null
        		|| this.methodString.trim().equalsIgnoreCase("")) {
			throw new APXMLException(logString(
					LogMessages.METHOD_UNDEFINED));
		}
        this.setAPXMLMessage(msg);
        getChecksum();
    }
   
    /**
     * Return the APXML representation of this message.
     * @return
     */
    public String getMessage() {
    	return getAPXMLMessage();
    }
	
	/**
	 * @return the creator id
	 */
	public String getCreatorId() {
		return creatorId;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String s) {
		routeId = s;		
	}

    private void setTimestamp(long stamp) {
        _timestamp = stamp;
    }

    /**
     * 
     * @return timestamp in milliseconds
     */
    public synchronized long getTimestamp() {
    	return _timestamp;
    }

	/**
	 * Ask for approval to resubmit this message.  If the message has 
	 * not been resubmitted too many times, <code>true</code> will be 
	 * returned, otherwise, <code>false</code>.
	 * @return resubmit approved (true/false)
	 */
	public boolean doResubmit() {
		boolean ok = false;
		resubmit++;
		if (resubmit < RESUBMIT_MAX) {
			ok = true;
		}
		return ok;
	}
    
    public boolean isHeartbeat() {
		return heartbeat;
	}

	public boolean isRequest() {
		return request;
	}

	/**
	 * Return a String representation of the message in APML Classic format.
	 */
	public String getClassicMessage() {
		StringBuffer payload = new StringBuffer();
        String tag = "";
        String val = "";
        String valType = "";
        
        if (transactionId.trim().length() > 0) {
            payload.append(transactionId);
            payload.append(STRINGS[32]);
	    }
        
        payload.append(methodString);
        payload.append(" ");

        if (subclassString.length() > 0) {
            payload.append(subclassString);
            payload.append(" ");
	    }
        
        payload.append('{');
        
        if (!dataTags.isEmpty()) {
            
            String tagName = null;
            
            Enumeration<String> tagNames = dataTags.keys();  
            
            while (tagNames.hasMoreElements()) {

                tagName = tagNames.nextElement();

                if (dataTags.get(tagName).size() > 1) {
                    List<String> tagVals = dataTags.get(tagName);

                    // create string from arraylist of string in the hashtable
                    String str = "";
                    for (int i = 0; i < tagVals.size() - 1; i++) {
                        str += tagVals.get(i) + STRINGS[34];
                    }
                    val = str + tagVals.get(tagVals.size() - 1) + "";
                } else {
                    val = dataTags.get(tagName).get(0).trim();
                }
                

                if (typeAttributes != null && typeAttributes.containsKey(tagName)) {
                	valType = (String) typeAttributes.get(tagName);
                } else if (isNumber(val)) {
                	valType = STRINGS[25];
                } else {
                	valType = STRINGS[23];
                }
                // add to classic format
                payload.append("");
                payload.append(toClassicTag(tagName));
                payload.append(STRINGS[33]);
                if (valType.equals(STRINGS[23])) {
                    payload.append(toEscapedContent(val));
                } else {
                    payload.append(val);
	            }
                if (tagNames.hasMoreElements()) {
                	payload.append(' ');
                }
                tag = "";
                val = "";
                valType = "";
    		}
        }
        
        payload.append('}');
        
        return payload.toString();
	}	
	
	/**
	 * @param transactionId message transaction id, or a negative value for none
	 * @param method the method name
	 * @param subclass the method subclass, or null if not used
	 * @return String containing APXML Template, or null if there is no method
	 */
	public static String createAPXMLTemplate(
			int transactionId, String method, String subclass) {

		StringBuffer xmlMsg = new StringBuffer(1024);
		String msg = null;

		if (method == null || method.trim().equals("")) {
			return msg;
		}

		xmlMsg.append(STRINGS[2]);

		if (transactionId >= 0) {
			xmlMsg.append("");
			xmlMsg.append(STRINGS[8]);
            xmlMsg.append(" ");
            xmlMsg.append(STRINGS[5]); 
            xmlMsg.append(STRINGS[11]);
            xmlMsg.append(Integer.toString(transactionId));
            xmlMsg.append(STRINGS[9]); 
		} else {
			xmlMsg.append("");
            xmlMsg.append(STRINGS[8]);
			xmlMsg.append("");
		}

        xmlMsg.append("");
        xmlMsg.append(STRINGS[1]);
        xmlMsg.append("");

        xmlMsg.append("");
        xmlMsg.append(STRINGS[12]);
        xmlMsg.append("");
        xmlMsg.append(method);
        xmlMsg.append(STRINGS[6]);
        xmlMsg.append(STRINGS[12]);
        xmlMsg.append("");
		
		
		if (subclass != null && !subclass.trim().equals("")) {
            xmlMsg.append("");
			xmlMsg.append(STRINGS[3]);
			xmlMsg.append("");
			xmlMsg.append(subclass);
			xmlMsg.append(STRINGS[6]);
			xmlMsg.append(STRINGS[3]);
			xmlMsg.append("");
		}
        
        xmlMsg.append(STRINGS[6]);
        xmlMsg.append(STRINGS[1]);
        
        xmlMsg.append(STRINGS[4]);
		
        xmlMsg.append(STRINGS[10]);
        xmlMsg.append(STRINGS[7]);
        xmlMsg.append(STRINGS[8]);
        xmlMsg.append("");

		msg = xmlMsg.toString();
		return msg;
	}
	
    /**
     * Convert a classic APML message into APXML.
     * @param src
     * @return
     */
    public static String classicToAPXML(String src) {
        StringBuffer targetMsg = new StringBuffer(1024); // start with a length of 1024, grow as needed
        String transId = "";
        int state = 0;
        String tag = "";
        String val = "";
        String valType = "";
        
        int c = 0;
        int x = 0;
        List<String> data = new ArrayList<String>();
        String origTag = "";  // original APML tag
        String newTag = "";  // temp tag to be used
        
        if (src.length() == 0) {
        	return STRINGS[17];
        }
        
        x = skipWhiteSpace(x, src);
        
        if (x >= src.length()) {
        	return STRINGS[17];
        }
        
        // assume that the first word in the message is a transaction id.
        // if it is there it is followed by ':' and then white space
        // ( '<txid>:' whitespace and can also read messages like '{' .
        int y = locateTransactionId(x, src);
        if (y >= src.length()) {
        	return STRINGS[17];
        }
        c = y;

        if (x != y) {
            transId = src.substring(x, y);
            y++;
            if (y >= src.length()) {
            	return STRINGS[17];
            }
            x = skipWhiteSpace(y, src);
            if (x >= src.length()) {
            	return STRINGS[17];	
            }
        } else { // no transaction id in classic message
            transId = "";
        }

        // write the transaction id
        targetMsg.append(STRINGS[20]);
        targetMsg.append(transId);
        targetMsg.append(STRINGS[19]);
        
        // get the method name
        if (x < src.length()) {
            y = locateMethodOrSubclass(x, src);
            if (y >= src.length()) {
            	return STRINGS[17];	
            }
            targetMsg.append(src.substring(x, y));
            
            c = y;
            x = skipWhiteSpace(y, src);
            if (x >= src.length()) {
            	return STRINGS[17];	
            }

            // get the subclass name if there is one
            y = locateMethodOrSubclass(x, src);
            if (y >= src.length()) {
            	return STRINGS[17];	
            }
            
            
            if (x != y) {
                // there is a subclass i.e. cat_agents.ls {}
                // add it to the target
            	targetMsg.append(STRINGS[24]);
            	targetMsg.append(src.substring(x, y));
            	targetMsg.append(STRINGS[15]);
                
                x = y;
                x = skipWhiteSpace(x, src);
                if (x >= src.length()) {
                	return STRINGS[17];	
                }
            } else {
                // no subclass
            	targetMsg.append(STRINGS[21]);
            }
        } else {
        	return STRINGS[17];
        }
                
        // look for the '{'
        if (x < src.length()) {
            if (src.charAt(x) == '{') {
                //continue
            } else {
                // error
            	return STRINGS[17];
            }
        }
        x++;
        if (x >= src.length()) {
        	return STRINGS[17];
        }
        
        // skip white space up to the tag name
        x = skipWhiteSpace(x, src);
        if (x >= src.length()) {
        	return STRINGS[17];	
        }
        
        // get the tag-names and values
        while (src.charAt(x) != '}') {  // repeat until end of tag-data
            // find start of a tag ie, '['
            if (src.charAt(x) == '[') {
                // valid
                // locate key end, '=', key,value pair separator
                x++;
                if (x >= src.length()) {
                	return STRINGS[17];
                }
                y = locateName(x, src);
                if (y >= src.length()) {
                	return STRINGS[17];
                }
                origTag = src.substring(x, y);
                newTag = toAPXMLTag(src.substring(x, y));
                y++;  // skip over ']'
                if (y >= src.length()) {
                	return STRINGS[17];
                }
                
                // skip white space up to value start
                x = y;
                y = locateValueStart(y, src);  // assumes '=' and trailing space
                if (y >= src.length()) {
                	return STRINGS[17];
                }
                // skip white space up to value start
                if (x == y) {
                	return STRINGS[17];
                }
                x = y;
                y = locateValueEnd(x, src);  // assumes complete field value
                if (y >= src.length()) {
                	return STRINGS[17];
                }
                if (x == y) {
                	return STRINGS[17];
                }
                
                // ignore tags with zero length names
                if (newTag.length() > 0) {
                    // store tag data in collection
                    data.add(src.substring(x, y));
                    // add tag wrapper
                    if (isNumber(data.get(0))) {
                    	valType = STRINGS[25];
                    } else {
                    	valType = STRINGS[23];
                    }
                    if (valType.equals(STRINGS[23])) {
                                                
                        // strip the enclosing delimiters, they are not stored with the content
                        if (data.get(0).startsWith("")) {
                            String msg = data.get(0).substring(1, data.get(0).length() - 1).trim();
                            List<String> nonEscapedMsg = new ArrayList<String>();
                            nonEscapedMsg.add(toNonEscapedContent(msg.trim()));  // remove '\' escape chars as needed
                            data = characterEntityEncode(nonEscapedMsg);  // transform to APML entities
                        
                            if (msg.startsWith(STRINGS[18])) {
	                            targetMsg.append("");
	                            targetMsg.append(newTag);
	                            targetMsg.append(' ');
	                            targetMsg.append(STRINGS[14]); 
	                            targetMsg.append(STRINGS[11]);
	                            targetMsg.append(valType);
	                            targetMsg.append(STRINGS[9]);
	                            targetMsg.append(STRINGS[26]);
	                            targetMsg.append(dataContentToString(data, null));
	                            targetMsg.append(STRINGS[16]);
	                            targetMsg.append(STRINGS[6]);
	                            targetMsg.append(newTag);
	                            targetMsg.append("");
                            } else {	                        
                                targetMsg.append("");
                                targetMsg.append(newTag);
                                targetMsg.append(' ');
                                targetMsg.append(STRINGS[14]); 
                                targetMsg.append(STRINGS[11]);
                                targetMsg.append(valType);
                                targetMsg.append(STRINGS[9]);
                                targetMsg.append(dataContentToString(data, null));
                                targetMsg.append(STRINGS[6]);
                                targetMsg.append(newTag);
                                targetMsg.append("");   
	                        }
                        } else {
                            // entitize
                            data = characterEntityEncode(data);
                            targetMsg.append("");
                            targetMsg.append(newTag);
                            targetMsg.append(' ');
                            targetMsg.append(STRINGS[14]); 
                            targetMsg.append(STRINGS[11]);
                            targetMsg.append(valType);
                            targetMsg.append(STRINGS[9]);
                            targetMsg.append(dataContentToString(data, null));
                            targetMsg.append(STRINGS[6]);
                            targetMsg.append(newTag);
                            targetMsg.append("");
                        }                
                    } else { // numerics are not entity encoded
                        targetMsg.append("");
                        targetMsg.append(newTag);
                        targetMsg.append(' ');
                        targetMsg.append(STRINGS[14]); 
                        targetMsg.append(STRINGS[11]);
                        targetMsg.append(valType);
                        targetMsg.append(STRINGS[9]);
                        targetMsg.append(dataContentToString(data, null));
                        targetMsg.append(STRINGS[6]);
                        targetMsg.append(newTag);
                        targetMsg.append("");
                    }
                }
                // clean data list
                data.clear();
                // clean tags
                origTag = "";
                newTag = "";
                // clean value
                val = "";
                valType = "";
                
                // skip any whitespace up to next '['
                x = skipWhiteSpace(y, src);
                if (x >= src.length()){
                	return STRINGS[17];
                }
            } else {
                // there was an error in the message encoding
            	return STRINGS[17];
            }
        }
		
        // write out a closing tag
        targetMsg.append(STRINGS[22]);
		return targetMsg.toString();
	}

	public boolean hasClusterRouting() {
		return hasDataTag(STRINGS[30]);
	}
	
	public String getClusterId() {
		String id = null;
		String tag = getClusterIndexTag();
		if (tag != null) {
			id = getDataTag(tag);
			if (id.trim().length() == 0) {
				id = null;  // empty string is null
			}
		}
		return id;
	}

	/**
	 * 
	 * @return checksum
	 */
	public String getChecksum() {
        if (checksum == null) {
        	if (hasDataTag(CHECKSUM_ELEMENT)) {
        		checksum = getDataTag(CHECKSUM_ELEMENT);
        	} else {
        		// compute it.
        		checksum = Long.toHexString(getTimestamp()) + checksumSuffix;
                setDataTag(CHECKSUM_ELEMENT, checksum);
                rebuild();
        	}
        }
        return checksum;
	}
	/**
	 * remove the checksum and re-generate it.
	 */
	public void resetChecksum() {
		removeChecksum();
        getChecksum();
	}
	/**
	 * When two messages are compared for equality this actually 
	 * compares values of their checksums.  <code>null</code> is 
	 * equivalent to <code>false</code>
	 * @param cm the message with which to test.
	 * @return
	 */
	public boolean checksumEquals(APMessage cm) {
		if (cm != null) {
			return checksumEquals(cm.getChecksum());
		}
		return false;
	}
	/**
	 * return <code>true</code> if the following checksum is equivalent 
	 * to the APML message checksum.
	 * @param chksum message checksum
	 * @return
	 */
	public boolean checksumEquals(String chksum) {
		if (chksum != null) {
			return getChecksum().equals(chksum);
		}
		return false;
	}
	
	/**
	 * Indicate whether two APML commands are equal.  This is determined by comparing their 
	 * checksum values.
	 */
	public boolean equals(Object o) {
		return o instanceof APMessage && checksumEquals((APMessage)o);
	}
	
	/**
	 * If the checksum tag is absent, nothing will be done.
	 */
	public void removeChecksum() {
	    if (hasDataTag(CHECKSUM_ELEMENT)) {
	        removeDataTag(CHECKSUM_ELEMENT);
	        setChecksum(null);
	        rebuild();
	    }
	}

	public Object copy() throws CloneNotSupportedException {
		return clone();
	}

	public Object clone() {
		APMessage m = APMessage.allocate();
        try {
            m.init(this);        
        } catch (APXMLException e) {
            getLogger().error(e.toString(), e);
        }
        return m;
    }

    private static synchronized void random() {
		if (APMessage.random == null) {
			try {
				Class<?> clazz = Class.forName(STRINGS[0]);
				APMessage.random = (Random)clazz.newInstance();
			} catch (Exception e) {
				APMessage.random = new Random();
			}
			APMessage.random.setSeed(System.currentTimeMillis());
		}
    }
    
	/**
	 * Helper for initialization
	 * @param msg
	 * @return
	 */
	private boolean isXML(String msg) {
		boolean isXML = true;
		if (!msg.trim().startsWith(STRINGS[18])) {
			isXML = false;
		}
		return isXML;
	}
	/**
	 * Skip over any whitespace until the current character is not whitespace.
	 * @param index
	 * @param inStr
	 * @return pointer is only advanced if there is whitespace.
	 */
	private static int skipWhiteSpace(int index, String inStr) {
		int pos = index;
		while ((pos < inStr.length())
				&& (Character.isWhitespace(inStr.charAt(pos)))) {
			pos++;
		}
		return pos;
	}

    // all tokens up to ':'
	private static int locateTransactionId(int index, String inStr) {
		int pos = index;
		boolean idEncountered = false;
		boolean moreToParse = true;
		while (pos < inStr.length() && moreToParse) {
            if (Character.isDigit(inStr.charAt(pos))) {
            	idEncountered = true;
                pos++;
            }
            else if (inStr.charAt(pos) == ':') {
            	if (idEncountered) {
            		// success
                    break;
            	} else {
            		// error
            		index = inStr.length();
                    break;
            	}
            }
            else {
                // not a transaction id
            	moreToParse = false;
            }
        }
        if (moreToParse) {
        	index = pos;
        }
        return index;
	}

	private static int locateMethodOrSubclass(int index, String inStr) {
		int pos = index;

		while (pos < inStr.length()
            	&& (!Character.isWhitespace(inStr.charAt(pos))
                && inStr.charAt(pos) != '{')) {
            pos++;
        }
		return pos;
	}

	private static int locateName(int index, String inStr) {
		int pos = index;
		while (pos < inStr.length() && inStr.charAt(pos) != ']') {
            pos++;  // skip over tag name
        }
		return pos;
	}
	/**
	 * locate the characters '=' and a non-white space character
	 * @param index start position
	 * @param inStr data to be parsed
	 * @return pointer to the position of the non-whitespace character after the '=' character
	 */
	private static int locateValueStart(int index, String inStr) {
		int pos = index;
		pos = skipWhiteSpace(pos, inStr);
		if (pos >= inStr.length() || (inStr.charAt(pos) != '=')) {
			return index; //error
		}
		pos++;
		if (pos >= inStr.length()) {
			return index; // error
		}
		pos = skipWhiteSpace(pos, inStr);
		if (pos >= inStr.length()) {
			return index; // error
		}
		return pos;
	}
	/**
	 * A quoted value ends after its closing quote; any other value ends at
	 * white space or '}'.
	 * @param index start of token
	 * @param inStr the remainder or the string
	 * @return
	 */
	private static int locateValueEnd(int index, String inStr) {
		int pos = index;
		boolean slashEscape = false;
		boolean quotClose = false;
		
		if (inStr.charAt(pos) == '\"') {
			pos++;
			while (pos < inStr.length() && (!quotClose)) {
	            if (!slashEscape) {
	                if (inStr.charAt(pos) == '\\') {
	                    slashEscape = true;
	                }
	                else if (inStr.charAt(pos) == '\"') {
	                    quotClose = true;
	                }
	            } else { // slashEscape
	                slashEscape = false;
	            }
	            pos++;
	        }
			return pos;
		}

		// handle a value that starts and ends without quotes
		// this is a more lenient definition of being at the value end
		while (pos < inStr.length()
            	&& (!Character.isWhitespace(inStr.charAt(pos))
                && inStr.charAt(pos) != '}')) {
            pos++;
        }
		return pos;
	}
	/**
	 * Replace whitespace with underscores and convert to lower case
	 * @param data
	 * @return
	 */
	private static String toAPXMLTag(String data) {
		data = data.trim();
		StringBuffer out = new StringBuffer(data.length());

        int len = data.length();
        char ch;
        for (int m = 0; m < len; m++) {
			ch = data.charAt(m);
            if (Character.isWhitespace(ch)) {
                out.append('_');
            } else {
                out.append(ch);
            }
        }
		return out.toString().toLowerCase();
	}
	private static String toClassicTag(String data) {
		String out = "";
		data = data.trim();
		StringBuffer b = new StringBuffer();
		boolean nextWordisUppercase = true;  // capitalize next token
		for (int m=0; m < data.length(); m++) {
			if (data.charAt(m) == '_') {
				b.append(' ');
				nextWordisUppercase = true;
			} else {
				if (nextWordisUppercase) {
					b.append(Character.toUpperCase(data.charAt(m)));
					nextWordisUppercase = false;
				} else {
					b.append(Character.toLowerCase(data.charAt(m)));
				}
			}
		}
		out = b.toString();
		return out;
	}	
    /**
     * Convert escaped classic content to text which is not escaped.
     * @param in
     * @return
     */
	private static String toNonEscapedContent(String in) {
	    StringBuffer val = new StringBuffer();
	    boolean escapeNext = false;
	    for (int m = 0; m < in.length(); m++) {
	        if (escapeNext) {
	            escapeNext = false;
	            val.append(in.charAt(m));
	            continue;
	        }
            if (in.charAt(m) == '\\') {
                escapeNext = true;
                // drop the slash
                continue;
            } else {
                val.append(in.charAt(m));
            }
	    }
		return val.toString();
	}
	/**
	 * Wrap the text in quotes, escaping backslashes and quotes.
	 */
	private static String toEscapedContent(String plainText) {
	    StringBuffer content = new StringBuffer();
        
	    // open quote
		content.append('\"');
		int m = 0;
		while (m < plainText.length()) {
            if (plainText.charAt(m) == '\\' || plainText.charAt(m) == '\"') {
                // escape backslash and quote
                content.append('\\');
            }
            content.append(plainText.charAt(m));
            m++;
        }
        
		// close quote
		content.append('\"');
		return content.toString();
	}
	
	private static boolean isNumber(String s) {
		boolean isNumber = false;
		try {
			Float.parseFloat(s);
			isNumber = true;
		} catch (NumberFormatException e) {
			isNumber = false;       	
		}
		return isNumber;
	}

	
	private String getClusterIndexTag() {
        String clusterTag = null;
		int index = 0;
		if (hasDataTag(CLUSTER_ELEMENT_INDEX)) {
			String temp = getDataTag(CLUSTER_ELEMENT_INDEX);
			try {
				index = Integer.parseInt(temp);
			} catch (NumberFormatException nfe) {
                getLogger().error(nfe.toString(), nfe);
                index = 0;
			}
		}
		index++;
		// increment, set and save the target cluster element index
		// ie., ent_cluster_2
		clusterTag = CLUSTER_ELEMENT_PREFIX + Integer.toString(index);
		if (hasDataTag(clusterTag)) {
			// increment the cluster value for the index
			setDataTag(CLUSTER_ELEMENT_INDEX, Integer.toString(index));
		} else {
			clusterTag = null;
		}
        rebuild();
		return clusterTag;
	}

    private void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
