package com.mitebex.apex.component.hub.ape2.foundation;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.foundation.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The object used to pass along a APXML message through the system. The object
 * will hold the message, the Hashtable version of the data tags, attributes,
 * etc. and can produce a human readable version of the message.
 * 
 */
public abstract class APXMLObject extends AlarmPointObject implements APXMLInterface, Serializable
{
    private static final long serialVersionUID = 6746279322848454302L;

    /**
     * Character entities used by the APXML protocol. These are used for encoding
     * and decoding of messages to/from APXML format.
     */
    protected static final char AMPERSAND_CHAR = '&', QUOTE_CHAR = '"',
            APOSTROPHE_CHAR = '\'', LESS_THAN_CHAR = '<',
            GREATER_THAN_CHAR = '>';
    protected static final String AMPERSAND, QUOTE,
            APOSTROPHE, LESS_THAN, GREATER_THAN;

    /** Data contained within the message. */
    protected String apxmlMessage = "";
    protected String transactionId = "";
    protected String incidentId = "";
    protected String messageId = "";
    protected int method = -1;
    protected int subclass = 0;
    protected String methodString = "";
    protected String subclassString = "";
    protected String originator = "";
    protected String destination = "";
    protected Hashtable<String, List<String>> dataTags = null;
    protected Hashtable<String, String> typeAttributes = null;

    private static final String[] STRINGS;

    // The string constants are stored obfuscated and decoded when the class
    // is loaded.
    static
    {
        AMPERSAND = decode("");
        QUOTE = decode("");
        GREATER_THAN = decode("");
        LESS_THAN = decode("");
        APOSTROPHE = decode("");
        STRINGS = new String[] {/* 0 */decode(""),
            /* 1 */decode(""),
            /* 2 */decode(""),
            /* 3 */decode(""),
            /* 4 */decode(""),
            /* 5 */decode(""),
            /* 6 */decode(""),
            /* 7 */decode(""),
            /* 8 */decode(""),
            /* 9 */decode(""),
            /* 10 */decode(""),
            /* 11 */decode(""),
            /* 12 */decode(""),
            /* 13 */decode(""),
            /* 14 */decode(""),
            /* 15 */decode(""),
            /* 16 */decode(""),
            /* 17 */decode(""),
            /* 18 */decode(""),
            /* 19 */decode(""),
            /* 20 */decode(""),
            /* 21 */decode(""),
            /* 22 */decode(""),
            /* 23 */decode(""),
            /* 24 */decode(""),
            /* 25 */decode(""),
            /* 26 */decode(""),
            /* 27 */decode(""),
            /* 28 */decode(""),
            /* 29 */decode(""),
            /* 30 */decode(""),
            /* 31 */decode(""),
            /* 32 */decode(""),
            /* 33 */decode(""),
            /* 34 */decode(""),
            /* 35 */decode(""),
            /* 36 */decode(""),
            /* 37 */decode(""),
            /* 38 */decode(""),
            /* 39 */decode(""),
            /* 40 */decode(""),
            /* 41 */decode(""),
            /* 42 */decode(""),
            /* 43 */decode(""),
            /* 44 */decode(""),
            /* 45 */decode(""),
            /* 46 */decode(""),
            /* 47 */decode(""),
            /* 48 */decode(""),
            /* 49 */decode(""),
            /* 50 */decode(""),
            /* 51 */decode(""),
            /* 52 */decode(""),
            /* 53 */decode(""),
            /* 54 */decode(""),
            /* 55 */decode(""),
            /* 56 */decode(""),
            /* 57 */decode(""),
            /* 58 */decode(""),
            /* 59 */decode(""),
            /* 60 */decode(""),
            /* 61 */decode(""),
            /* 62 */decode(""),
            /* 63 */decode(""),
            /* 64 */decode(""),
            /* 65 */decode(""),
            /* 66 */decode(""),
            /* 67 */decode(""),
            /* 68 */decode(""),
            /* 69 */decode(""),
            /* 70 */decode(""),
            /* 71 */decode(""),
            /* 72 */decode(""),
            /* 73 */decode(""),
            /* 74 */decode(""),
            /* 75 */decode(""),
            /* 76 */decode("")};
    }

    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a
     * repeating five value key.
     * 
     * @param encoded - The obfuscated string.
     * 
     * @return The decoded, interned string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns the Transaction ID (TUID) found in this message.
     * 
     * @return
     */
    @Override
    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * Returns the Transaction ID found in this message as an integer. Returns
     * zero if transactionId isn't set, is empty, or if the Transaction ID can't
     * be converted to a number.
     * 
     * @return The Transaction ID in Integer format or 0.
     */
    @Override
    public int getTransactionIdValue()
    {
        int tid = 0;
        String strTransactionId = getTransactionId();
        if ((strTransactionId != null) && (strTransactionId.trim().length() > 0))
        {
            try
            {
                tid = Integer.parseInt(strTransactionId);
            }
            catch (NumberFormatException nfe)
            {
                getLogger().error(nfe.toString(), nfe);
            }
        }
        return tid;
    }

    /**
     * Returns the incident id for this message.
     * 
     * @return Returns this message's incident ID.
     */
    @Override
    public String getIncidentId()
    {
        return this.getDataTag(STRINGS[2]);
    }

    /**
     * Get the method originator.
     */
    @Override
    public String getOriginator()
    {
        return this.getDataTag(STRINGS[3]);
    }

    /**
     * Gets the destination
     */
    @Override
    public String getDestination()
    {
        return this.getDataTag(STRINGS[48]);
    }

    /**
     * Looks for the requested tag name from amongst the Hashtable of APXML
     * Message Data Tags.
     * 
     * @param tagName - The name, case insensitive, of the data tag for which
     * the method looks.
     * 
     * @return The data tag corresponding to the requested data tag name, or an
     * empty string if the requested tag name is not found.
     */
    @Override
    public String getDataTag(String tagName)
    {
        String datatag = "";
        if (dataTags != null)
        {
            tagName = getRealKey(tagName);
            if (dataTags.containsKey(tagName))
            {
                // Only the first value of the tag is returned
                datatag = dataTags.get(tagName).get(0).trim();
            }
        }
        return datatag;
    }

    /**
     * Set the transaction ID as found in this message.
     * 
     * @param transactionId
     */
    @Override
    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    /**
     * Sets the transaction ID as found in this message as an integer value.
     * 
     * @param transactionId
     */
    @Override
    public void setTransactionId(int transactionId)
    {
        this.setTransactionId(Integer.toString(transactionId));
    }

    /**
     * Sets the destination.
     * 
     * @param destination
     */
    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    /**
     * Method used to set the APXML message.
     * 
     * @param msg the APXML message.
     */
    protected void setAPXMLMessage(String msg)
    {
        apxmlMessage = msg;
    }

    /**
     * Returns the data tags included in this message as a Hashtable.
     * 
     * @return Hashtable containing the data and content tag types included in
     * this message.
     */
    @Override
    public Hashtable<String, List<String>> getDataTags()
    {
        Hashtable<String, List<String>> htTags = null;
        if (dataTags != null)
        {
            htTags = (Hashtable<String, List<String>>) dataTags.clone();
        }
        return htTags;
    }

    /**
     * Returns the tag attributes, if any, included in this message as a
     * Hashtable.
     * 
     * @return Hashtable containing the tag attribute types included in this
     * message.
     */
    public Hashtable<String, String> getTypeAttributes()
    {
        Hashtable<String, String> htAttributes = null;
        if (typeAttributes != null)
        {
            htAttributes = (Hashtable<String, String>) typeAttributes.clone();
        }
        return htAttributes;
    }

    /**
     * Returns the method type included in this message as an int.
     * 
     * @return int representing the type of method in this message.
     * 
     * @see getMethodString
     */
    @Override
    public int getMethod()
    {
        return method;
    }

    /**
     * Compares the Method and Method Subclass of this message to the parameters
     * and returns a boolean determining whether or not this message and the
     * Method/Subclass represent the same type of message.
     * 
     * @param method - The String representing the message Method to be compared
     * to the Method of this message.
     * @param subclass - The String representing the message Subclass be
     * compared to the Subclass of this message.
     * 
     * @return
     */
    public boolean isMessage(String method, String subclass)
    {
        boolean isMessage = false;
        if (isMethod(method) && isSubclass(subclass))
        {
            isMessage = true;
        }
        return isMessage;
    }

    /**
     * Compares the Method of this message to the parameter and returns a
     * boolean determining whether or not the Method matches the method of this
     * message.
     * 
     * @param method - The String representing the message Method to be compared
     * to the Method of this message.
     * 
     * @return
     */
    public boolean isMethod(String method)
    {
        boolean isString = false;
        method = getNormalizedMethod(method);
        if (getMethodString().equalsIgnoreCase(method))
        {
            isString = true;
        }
        return isString;
    }

    /**
     * Compares the Subclass of this message to the parameter and returns a
     * boolean determining whether or not the Subclass matches the Subclass of
     * this message. If the Subclass value is not set in this message and it is
     * not set in the parameter then the method returns true.
     * 
     * @param subclass - The String representing the message Subclass be
     * compared to the Subclass of this message.
     * 
     * @return
     */
    public boolean isSubclass(String subclass)
    {
        boolean isString = false;
        subclass = getNormalizedMethodSubclass(subclass);
        if (getMethodSubclassString().equalsIgnoreCase(subclass))
        {
            isString = true;
        }
        return isString;
    }

    /**
     * Compares the Method and Method Subclass of this message to the parameters
     * and returns a boolean determining whether or not this message and the
     * Method/Subclass represent the same type of message.
     * 
     * @param method - The integer representing the message Method to be
     * compared to the Method of this message.
     * @param subclass - The integer representing the message Subclass be
     * compared to the Subclass of this message.
     * 
     * @return
     */
    public boolean isMessage(int method, int subclass)
    {
        boolean isMessage = false;
        if (isMethod(method) && isSubclass(subclass))
        {
            isMessage = true;
        }
        return isMessage;
    }

    /**
     * Compares the Method of this message to the parameter and returns a
     * boolean determining whether or not the Method matches the method of this
     * message.
     * 
     * @param method - The integer representing the message Method to be
     * compared to the Method of this message.
     * 
     * @return
     */
    public boolean isMethod(int method)
    {
        return getMethod() == method;
    }

    /**
     * Compares the Subclass of this message to the parameter and returns a
     * boolean determining whether or not the Subclass matches the Subclass of
     * this message.
     * 
     * @param subclass - The integer representing the message Subclass be
     * compared to the Subclass of this message.
     * 
     * @return
     */
    public boolean isSubclass(int subclass)
    {
        return getMethodSubclass() == subclass;
    }

    /**
     * Method used to determine whether or not the APXML message is an agent
     * message.
     * 
     * @return true if the message is an Agent message.
     */
    public boolean isAgent()
    {
        return isMethod(STRINGS[4]);
    }

    /**
     * Method used to determine whether or not the APXML message is an agent
     * OK message.
     * 
     * @return true if the message is an AgentOK message.
     */
    public boolean isAgentOK()
    {
        return isAgent() && isSubclass(STRINGS[0]);
    }

    /**
     * Method used to determine whether or not the APXML message is an agent
     * error message.
     * 
     * @return true if the message is an AgentError message.
     */
    public boolean isAgentError()
    {
        return isAgent() && isSubclass(STRINGS[1]);
    }

    /**
     * Method used to determine whether or not the APXML message is an OK
     * method.
     * 
     * @return true if the message is an OK message.
     */
    public boolean isOK()
    {
        return isMessage(1, 0);
    }

    /**
     * Method used to determine whether or not the APXML message is an Error
     * method.
     * 
     * @return true if the message is an Error message.
     */
    public boolean isError()
    {
        return isMessage(0, 0);
    }

    /**
     * Checks if the message contains the given data tag. Returns true if the
     * tag is found, false otherwise.
     * 
     * @param tagName - Name of the data tag to be found.
     * 
     * @return Returns true if the data tag is found, false otherwise.
     */
    @Override
    public boolean hasDataTag(String tagName)
    {
        boolean foundTag = false;
        if (dataTags != null)
        {
            tagName = getRealKey(tagName);
            if (dataTags.containsKey(tagName))
            {
                foundTag = true;
            }
        }
        return foundTag;
    }

    /**
     * Checks if the message contains a specific value for a specific data tag.
     * If the value is found, the method returns true, otherwise it returns
     * false.
     * 
     * @param tagName - The name of the data tag to check.
     * @param tagValue - The value for which to check.
     * 
     * @return
     */
    @Override
    public boolean hasDataTagValue(String tagName, String tagValue)
    {
        String value = getDataTag(tagName);
        return value.equalsIgnoreCase(tagValue);
    }

    /**
     * Returns the subclass included in this message as an int.
     * 
     * @return int representing the method subclass in this message.
     * 
     * @see getMethodSubclassString
     */
    @Override
    public int getMethodSubclass()
    {
        return subclass;
    }

    /**
     * Method used to set the data tags contained in the APXML messages as
     * a Hashtable.
     * 
     * @param dt - Hashtable containing the data and content tag types included
     * in this message.
     */
    @Override
    public synchronized void setDataTags(Hashtable<String, List<String>> dt)
    {
        dataTags = dt;
    }

    /**
     * Method used to set the tag attribute types, if any, contained in the
     * APXML message as a Hashtable. The key to the Hashtable is the data tag
     * name and its corresponding value is the data tag attribute type.
     * 
     * @param ta - The Hashtable containing the tag attribute types for this
     * message.
     */
    @Override
    public synchronized void setTypeAttributes(Hashtable<String, String> ta)
    {
        typeAttributes = ta;
    }

    /**
     * Get the APXML message, rebuilding it from the current state of this
     * object if it is not set or empty.
     */
    @Override
    public String getAPXMLMessage()
    {
        if ((apxmlMessage == null) || apxmlMessage.trim().equals(""))
        {
            rebuild();
        }
        return apxmlMessage;
    }

    /**
     * set the method type using a String as parameter.
     * 
     * @param method - The method type.
     */
    @Override
    public void setMethod(String method)
    {
        this.setMethodString(method);
        this.setMethodInt(method);
    }

    /**
     * set the subclass using a String representation of the subclass.
     * 
     * @param subclass - The method subclass.
     */
    @Override
    public void setMethodSubclass(String subclass)
    {
        this.setMethodSubclassString(subclass);
        this.setMethodSubclassInt(subclass);
    }

    /**
     * Returns the subclass type included in this message as a String.
     * 
     * @return String representing the type of method subclass in this message.
     * 
     * @see getMethodSubclass
     */
    @Override
    public String getMethodSubclassString()
    {
        return subclassString;
    }

    /**
     * Returns the method type included in this message as a String.
     * 
     * @return String representing the type of method in this message.
     * 
     * @see getMethod
     */
    @Override
    public String getMethodString()
    {
        return methodString;
    }

    /**
     * Sets the tag name and tag value as one of several data tag fields for
     * this message, replacing any existing values of the tag.
     * 
     * @param tagName - Name of the tag to be added.
     * @param tagValue - The tag's value.
     */
    @Override
    public void setDataTag(String tagName, String tagValue)
    {
        if (dataTags == null)
        {
            this.setDataTags(new Hashtable<String, List<String>>());
        }
        tagName = getRealKey(tagName);
        List<String> values = new ArrayList<String>();
        values.add(tagValue);
        dataTags.put(tagName, values);
    }

    /**
     * Sets the datatag value for the given data tag with the attribute value.
     * 
     * @param tagName - The name of the data tag.
     * @param tagValue - The data tag value.
     * @param tagAttribute - The attribute value of the data tag.
     */
    @Override
    public void setDataTag(String tagName, String tagValue, String tagAttribute)
    {
        tagName = getRealKey(tagName);
        setDataTag(tagName, tagValue);
        if (typeAttributes == null)
        {
            this.setTypeAttributes(new Hashtable<String, String>());
        }
        typeAttributes.put(tagName, tagAttribute);
    }

    /**
     * Removes the dataTag and/or typeAttribute from the two Hashtables
     * containing APXML data tag information.
     * 
     * @param tagName - The name of the data tag to be removed.
     * 
     * @return Returns true if the dataTag was removed, false otherwise.
     */
    @Override
    public boolean removeDataTag(String tagName)
    {
        boolean removed = false;
        tagName = getRealKey(tagName);
        if ((dataTags != null) && dataTags.containsKey(tagName))
        {
            dataTags.remove(tagName);
            removed = !dataTags.containsKey(tagName);
        }
        if ((typeAttributes != null) && typeAttributes.containsKey(tagName))
        {
            this.typeAttributes.remove(tagName);
        }
        return removed;
    }

    /**
     * method used to get the APXML Message for this instance of the APXMLObject
     * using the current internal state of the object. This may vary from the
     * original message depending on changes made.
     * 
     * @return String containing built APXML message.
     */
    @Override
    public String getRebuildMessage()
    {
        return getRebuild();
    }

    /**
     * method used to get the APXML Message for this instance of the APXMLObject
     * using the current internal state of the object. This may vary from the
     * original message depending on changes made.
     * 
     * @return String containing built APXML message.
     */
    @Override
    public String getRebuild()
    {
        return generateAPXMLMessage();
    }

    /**
     * Method used to rebuild the APXML message based on the current state of
     * this object.
     */
    @Override
    public void rebuildMessage()
    {
        rebuild();
    }

    /**
     * Method used to rebuild the APXML message based on the current state of
     * this object.
     */
    @Override
    public void rebuild()
    {
        setAPXMLMessage(generateAPXMLMessage());
    }

    /**
     * This method returns a nicely formatted version of the message that meant
     * to be easy to read for debugging purposes.
     * 
     */
    public String toFormattedString()
    {
        return createAPXMLMessage(this.getTransactionId(), this
                .getMethodString(), this.getMethodSubclassString(), this
                .getDataTags(), this.getTypeAttributes(), getSystemNewline(),
                STRINGS[47]);
    }

    /**
     * Creates the APXML Formatted String Message from its individual message
     * parts, without line breaks or indentation.
     * 
     * @param transactionId Transaction ID
     * @param method Method Name
     * @param subclass Method Subclass
     * @param dataTags Map containing data and content tag types found in the
     * message. The key to the table contains the name of the data tag and its
     * corresponding value is a List of strings which are the values for the
     * tag.
     * @param typeAttributes APXML Typed Attributes in a Map.
     * 
     * @return String containing the generated APXML message.
     */
    public static String createAPXMLMessage(String transactionId, String method,
        String subclass,
        Map<String, List<String>> dataTags,
        Map<String, String> typeAttributes)
    {
        return createAPXMLMessage(transactionId, method, subclass, dataTags,
                typeAttributes, "", "");
    }

    /**
     * Creates the APXML Formatted String Message from its individual message
     * parts.
     * 
     * @param transactionId Transaction ID
     * @param method Method Name
     * @param subclass Method Subclass
     * @param dataTags Map containing data and content tag types found in the
     * message. The key to the table contains the name of the data tag and its
     * corresponding value is a List of strings which are the values for the
     * tag.
     * @param typeAttributes APXML Typed Attributes in a Map.
     * @param newline - String used when line breaks are required (optional)
     * @param idx - Indentation string value
     * 
     * @return String containing the generated APXML message.
     */
    private static String createAPXMLMessage(String transactionId,
        String method, String subclass,
        Map<String, List<String>> dataTags,
        Map<String, String> typeAttributes, String newline, String idx)
    {

        StringBuffer sb = new StringBuffer(1024);
        String attributeType = null;
        String attribute = "";
        List<String> dataTagValue = new ArrayList<String>();
        String key = "";
        String dataTagSeparator = "";
        String startDataTagSection = "";
        String endDataTagSection = "";

        if ((dataTags != null) && dataTags.containsKey(STRINGS[43]))
        {
            dataTagSeparator = dataTags.get(STRINGS[43]).get(0);
        }

        sb.append(STRINGS[32]);
        sb.append(newline);
        if ((transactionId != null) && (transactionId.trim().length() > 0))
        {
            // TID was set
            sb.append('<');
            sb.append(STRINGS[41]);
            sb.append(' ');
            sb.append(STRINGS[31]);
            sb.append(STRINGS[40]);
            sb.append(transactionId);
            sb.append(STRINGS[37]);
        }
        else
        {
            // No TID set
            sb.append('<');
            sb.append(STRINGS[41]);
            sb.append('>');
        }
        sb.append(newline);
        sb.append(idx);
        sb.append('<');
        sb.append(STRINGS[33]);
        sb.append('>');
        sb.append(newline);
        sb.append(idx);
        sb.append(idx);
        sb.append('<');
        sb.append(STRINGS[39]);
        sb.append('>');
        sb.append(method);
        sb.append(STRINGS[44]);
        sb.append(STRINGS[39]);
        sb.append('>');
        sb.append(newline);
        if ((subclass != null) && (subclass.trim().length() > 0))
        {
            sb.append(idx);
            sb.append(idx);
            sb.append('<');
            sb.append(STRINGS[35]);
            sb.append('>');
            sb.append(subclass);
            sb.append(STRINGS[44]);
            sb.append(STRINGS[35]);
            sb.append('>');
            sb.append(newline);
        }
        sb.append(idx);
        sb.append(STRINGS[44]);
        sb.append(STRINGS[33]);
        sb.append('>');
        sb.append(newline);
        if ((dataTags != null) && (!dataTags.isEmpty()))
        {
            Iterator i = dataTags.keySet().iterator();
            sb.append(idx);
            sb.append(startDataTagSection);
            sb.append(STRINGS[42]);
            sb.append(endDataTagSection);
            sb.append(newline);
            while (i.hasNext())
            {
                key = (String) i.next();
                String realKey = getRealKey(key);
                dataTagValue = dataTags.get(key);
                attribute = "";

                if (typeAttributes != null)
                {
                    if (typeAttributes.containsKey(realKey))
                    {
                        attributeType = typeAttributes.get(realKey);
                        attribute = STRINGS[45] + attributeType + "";
                    }
                }
                if (!dataTagValue.isEmpty()
                        && dataTagValue.get(0).trim().startsWith(STRINGS[36]))
                {
                    sb.append(idx);
                    sb.append(idx);
                    sb.append('<');
                    sb.append(key);
                    sb.append(attribute);
                    sb.append('>');
                    sb.append(STRINGS[38]).append(
                            dataContentToString(dataTagValue,
                                    dataTagSeparator)).append(STRINGS[30]);
                    sb.append(STRINGS[44]).append(key).append('>');
                    sb.append(newline);
                }
                else
                {
                    dataTagValue = characterEntityEncode(dataTagValue);
                    sb.append(idx);
                    sb.append(idx);
                    sb.append('<');
                    sb.append(key);
                    sb.append(attribute);
                    sb.append('>');
                    sb.append(dataContentToString(dataTagValue,
                            dataTagSeparator));
                    sb.append(STRINGS[44]).append(key).append('>');
                    sb.append(newline);
                }
            }
            key = "";
            sb.append(idx);
            sb.append(STRINGS[44]);
            sb.append(STRINGS[42]);
            sb.append('>');
            sb.append(newline);
        }
        else
        {
            sb.append(idx);
            sb.append('<');
            sb.append(STRINGS[42]);
            sb.append(STRINGS[34]);
            sb.append(newline);
        }
        sb.append(STRINGS[44]);
        sb.append(STRINGS[41]);
        sb.append('>');
        sb.append(newline);

        return sb.toString();
    }

    /**
     * Returns of string of the data content data tag's value(s). If multiple
     * values exist for the data content tag, the values are concatenated into a
     * single string separated by the specified separator.
     * 
     * @param values - The list of data content values.
     * @param separator - The multi-value data tag separator string.
     * 
     * @return - String representing the value of the data content data tag.
     */
    public static String dataContentToString(List<String> values,
        String separator)
    {
        if (separator == null)
        {
        	separator = "";
        }
        if (values.size() == 0)
        {
            return "";
        }
        else if (values.size() == 1)
        {
            return values.get(0);
        }
        else if (values.size() > 1)
        {
            String ret = "";
            for (int i = 0; i < values.size() - 1; i++)
            {
                ret += values.get(i) + separator;
            }
            ret += values.get(values.size() - 1);
            return ret;
        }
        return null;
    }

    /**
     * Decodes a string containing APXML entities and returns a string
     * containing the decoded entities. Entities searched for are the five
     * entities for the ampersand, quote, apostrophe, less than and greater
     * than characters. A blank string is returned unchanged.
     * 
     * @param str - String from which character entities are desired to be
     * removed.
     * 
     * @return String containing the decoded string value.
     */
    public static String characterEntityDecode(String str)
    {
        StringBuffer decodedString = null;

        if (str.trim().length() <= 0) return str;
        decodedString = new StringBuffer(256);
        int i = 0;
        while (i < str.length())
        {
            // Scans the input string for instances of ampersands. These
            // may mark the beginning of a character entity so they need
            // study.
            if (str.charAt(i) == AMPERSAND_CHAR)
            {
                // Found a possible character entity, scan for each entity
                // name to see if a registered character entity is found.
                String entity = AMPERSAND;
                if (str.startsWith(entity, i))
                {
                    decodedString.append(AMPERSAND_CHAR);
                    i += entity.length();
                    continue;
                }

                entity = QUOTE;
                if (str.startsWith(entity, i))
                {
                    decodedString.append(QUOTE_CHAR);
                    i += entity.length();
                    continue;
                }

                entity = APOSTROPHE;
                if (str.startsWith(entity, i))
                {
                    decodedString.append(APOSTROPHE_CHAR);
                    i += entity.length();
                    continue;
                }

                entity = LESS_THAN;
                if (str.startsWith(entity, i))
                {
                    decodedString.append(LESS_THAN_CHAR);
                    i += entity.length();
                    continue;
                }

                entity = GREATER_THAN;
                if (str.startsWith(entity, i))
                {
                    decodedString.append(GREATER_THAN_CHAR);
                    i += entity.length();
                    continue;
                }

                // Not a character entity, just write the character and move
                // on down the text string.
                decodedString.append(str.charAt(i));
                i++;
                continue;
            }

            // Not a possible character entity, just write the character and
            // move on down the text string.
            decodedString.append(str.charAt(i));
            i++;
        }

        return (decodedString.toString());
    }

    /**
     * Encodes the XML special characters of each value as character entities.
     * Character entities already present in a value are kept unchanged. Blank
     * values are left out of the returned list.
     * 
     */
    public static List<String> characterEntityEncode(List<String> values)
    {
        char c;
        StringBuffer sb = new StringBuffer(256);
        List<String> encodedValues = new ArrayList<String>();
        
        for (String str : values)
        {
	        sb.setLength(0);
	        if (str.trim().length() > 0)
	        {
	            int i = 0;
	            while (i < str.length())
	            {
	                c = str.charAt(i);
	                switch (c)
	                {
	                    case LESS_THAN_CHAR:
	                        sb.append(LESS_THAN);
	                        i++;
	                        break;

	                    case GREATER_THAN_CHAR:
	                        sb.append(GREATER_THAN);
	                        i++;
	                        break;

	                    case AMPERSAND_CHAR:
	                        // An existing character entity is copied as is.
	                        if (str.startsWith(AMPERSAND, i))
	                        {
	                            sb.append(AMPERSAND);
	                            i += (AMPERSAND.length());
	                            continue;
	                        }
	                        if (str.startsWith(QUOTE, i))
	                        {
	                            sb.append(QUOTE);
	                            i += (QUOTE.length());
	                            continue;
	                        }
	                        if (str.startsWith(APOSTROPHE, i))
	                        {
	                            sb.append(APOSTROPHE);
	                            i += (APOSTROPHE.length());
	                            continue;
	                        }
	                        if (str.startsWith(LESS_THAN, i))
	                        {
	                            sb.append(LESS_THAN);
	                            i += (LESS_THAN.length());
	                            continue;
	                        }
	                        if (str.startsWith(GREATER_THAN, i))
	                        {
	                            sb.append(GREATER_THAN);
	                            i += (GREATER_THAN.length());
	                            continue;
	                        }
	                        sb.append(AMPERSAND);
	                        i++;
	                        break;

	                    case QUOTE_CHAR:
	                        sb.append(QUOTE);
	                        i++;
	                        break;

	                    case APOSTROPHE_CHAR:
	                        sb.append(APOSTROPHE);
	                        i++;
	                        break;

	                        // case all other characters
	                    default:
	                        /*
	                         * Write the raw character to the processed string
	                         * and get the next one.
	                         */
	                        sb.append(str.charAt(i));
	                        i++;
	                        break;
	                }
	            }
		        encodedValues.add(sb.toString());
	        }
        }
        return encodedValues;
    }

    /**
     * Generates the APXML Formatted String Message from its individual message
     * parts.
     * 
     * @return String containing the generated APXML message.
     */
    private String generateAPXMLMessage()
    {
        return createAPXMLMessage(this.getTransactionId(), this
                .getMethodString(), this.getMethodSubclassString(), this
                .getDataTags(), this.getTypeAttributes(), "", "");
    }

    /**
     * Sets the textual method type string for this message.
     * 
     * @param method
     * 
     * @see getMethodString
     */
    private void setMethodString(String method)
    {
        this.methodString = getNormalizedMethod(method);
    }

    /**
     * Sets the method type for this message using a String as input.
     * 
     * @param method The method type of this message in String format.
     * 
     * @see getMethod
     */
    private void setMethodInt(String method)
    {
        this.method = (Integer) normalizeMethod(method, true);
    }

    /**
     * set the method subclass
     * 
     * @param subclass The string representation of the method subclass.
     * 
     * @see getMethodSubclassString
     */
    private void setMethodSubclassString(String subclass)
    {
        this.subclassString = getNormalizedMethodSubclass(subclass);
    }

    /**
     * set the method subclass
     * 
     * @param subclass The string representation of the method subclass.
     * 
     * @see getMethodSubclass
     */
    private void setMethodSubclassInt(String subclass)
    {
        this.subclass = (Integer) normalizeMethodSubclass(subclass, true);
    }

    /**
     * Get the normalized name of the method.
     * 
     * @param method - method to be normalized
     * 
     * @return String representation of the method.
     */
    public static String getNormalizedMethod(String method)
    {
        return (String) normalizeMethod(method, false);
    }

    /**
     * Returns a String/Integer representation of the APXML method type.
     * 
     * @param method - The String name of the message's method.
     * @param number - Returns the method name as an int if true, otherwise a
     * string will be returned if false.
     * 
     * @return String or Integer representation of the APXML method type.
     */
    private static Object normalizeMethod(String method, boolean number)
    {
        Object msgMethod = null;
        if ((method == null) || (method.length() == 0))
        {
            method = STRINGS[1];
        }
        if (method.equalsIgnoreCase(STRINGS[1]))
        {
            if (number)
            {
                msgMethod = new Integer(0);
            }
            else
            {
                msgMethod = STRINGS[1];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[0]))
        {
            if (number)
            {
                msgMethod = new Integer(1);
            }
            else
            {
                msgMethod = STRINGS[0];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[68]))
        {
            if (number)
            {
                msgMethod = new Integer(2);
            }
            else
            {
                msgMethod = STRINGS[68];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[66]))
        {
            if (number)
            {
                msgMethod = new Integer(3);
            }
            else
            {
                msgMethod = STRINGS[66];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[52]))
        {
            if (number)
            {
                msgMethod = new Integer(4);
            }
            else
            {
                msgMethod = STRINGS[52];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[76]))
        {
            if (number)
            {
                msgMethod = new Integer(5);
            }
            else
            {
                msgMethod = STRINGS[76];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[55]))
        {
            if (number)
            {
                msgMethod = new Integer(6);
            }
            else
            {
                msgMethod = STRINGS[55];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[51]))
        {
            if (number)
            {
                msgMethod = new Integer(7);
            }
            else
            {
                msgMethod = STRINGS[51];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[69]))
        {
            if (number)
            {
                msgMethod = new Integer(8);
            }
            else
            {
                msgMethod = STRINGS[69];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[72]))
        {
            if (number)
            {
                msgMethod = new Integer(9);
            }
            else
            {
                msgMethod = STRINGS[72];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[60]))
        {
            if (number)
            {
                msgMethod = new Integer(10);
            }
            else
            {
                msgMethod = STRINGS[60];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[73]))
        {
            if (number)
            {
                msgMethod = new Integer(11);
            }
            else
            {
                msgMethod = STRINGS[73];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[67]))
        {
            if (number)
            {
                msgMethod = new Integer(12);
            }
            else
            {
                msgMethod = STRINGS[67];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[75]))
        {
            if (number)
            {
                msgMethod = new Integer(13);
            }
            else
            {
                msgMethod = STRINGS[75];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[74]))
        {
            if (number)
            {
                msgMethod = new Integer(14);
            }
            else
            {
                msgMethod = STRINGS[74];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[58]))
        {
            if (number)
            {
                msgMethod = new Integer(15);
            }
            else
            {
                msgMethod = STRINGS[58];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[64]))
        {
            if (number)
            {
                msgMethod = new Integer(16);
            }
            else
            {
                msgMethod = STRINGS[64];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[20]))
        {
            if (number)
            {
                msgMethod = new Integer(17);
            }
            else
            {
                msgMethod = STRINGS[20];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[62]))
        {
            if (number)
            {
                msgMethod = new Integer(18);
            }
            else
            {
                msgMethod = STRINGS[62];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[49]))
        {
            if (number)
            {
                msgMethod = new Integer(19);
            }
            else
            {
                msgMethod = STRINGS[49];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[71]))
        {
            if (number)
            {
                msgMethod = new Integer(20);
            }
            else
            {
                msgMethod = STRINGS[71];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[59]))
        {
            if (number)
            {
                msgMethod = new Integer(21);
            }
            else
            {
                msgMethod = STRINGS[59];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[61]))
        {
            if (number)
            {
                msgMethod = new Integer(22);
            }
            else
            {
                msgMethod = STRINGS[61];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[63]))
        {
            if (number)
            {
                msgMethod = new Integer(23);
            }
            else
            {
                msgMethod = STRINGS[63];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[70]))
        {
            if (number)
            {
                msgMethod = new Integer(24);
            }
            else
            {
                msgMethod = STRINGS[70];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[56]))
        {
            if (number)
            {
                msgMethod = new Integer(25);
            }
            else
            {
                msgMethod = STRINGS[56];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[50]))
        {
            if (number)
            {
                msgMethod = new Integer(26);
            }
            else
            {
                msgMethod = STRINGS[50];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[53]))
        {
            if (number)
            {
                msgMethod = new Integer(27);
            }
            else
            {
                msgMethod = STRINGS[53];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[26]))
        {
            if (number)
            {
                msgMethod = new Integer(28);
            }
            else
            {
                msgMethod = STRINGS[26];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[4]))
        {
            if (number)
            {
                msgMethod = new Integer(30);
            }
            else
            {
                msgMethod = STRINGS[4];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[54]))
        {
            if (number)
            {
                msgMethod = new Integer(31);
            }
            else
            {
                msgMethod = STRINGS[54];
            }
        }
        else if (method.equalsIgnoreCase(STRINGS[57]))
        {
            if (number)
            {
                msgMethod = new Integer(32);
            }
            else
            {
                msgMethod = STRINGS[57];
            }
        }
        else
        {
            if (number)
            {
                msgMethod = new Integer(-1);
            }
            else
            {
                msgMethod = STRINGS[65];
            }
        }
        return msgMethod;
    }

    /**
     * Get the normalized name of the subclass.
     * 
     * @param subclass The string representation of APXML method subclass.
     * 
     * @return Returns a String representation of the subclass.
     */
    public static String getNormalizedMethodSubclass(String subclass)
    {
        return (String) normalizeMethodSubclass(subclass, false);
    }

    /**
     * Retrieve the normalized name of the subclass.
     * 
     * @param subclass The name of the subclass.
     * @param number - Form in which to return the Subclass as either an
     * Integer, true, or a String, false.
     * 
     * @return Object representing the APXML method subclass, i.e., either an
     * String or an Integer.
     */
    private static Object normalizeMethodSubclass(String subclass,
            boolean number)
    {
        Object methodSubclass = null;
        if (subclass == null)
        {
            subclass = "";
        }
        if (subclass.equals(""))
        {
            if (number)
            {
                methodSubclass = new Integer(0);
            }
            else
            {
                methodSubclass = "";
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[20]))
        {
            if (number)
            {
                methodSubclass = new Integer(1);
            }
            else
            {
                methodSubclass = STRINGS[20];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[16]))
        {
            if (number)
            {
                methodSubclass = new Integer(2);
            }
            else
            {
                methodSubclass = STRINGS[16];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[7]))
        {
            if (number)
            {
                methodSubclass = new Integer(3);
            }
            else
            {
                methodSubclass = STRINGS[7];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[10]))
        {
            if (number)
            {
                methodSubclass = new Integer(4);
            }
            else
            {
                methodSubclass = STRINGS[10];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[17]))
        {
            if (number)
            {
                methodSubclass = new Integer(5);
            }
            else
            {
                methodSubclass = STRINGS[17];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[12]))
        {
            if (number)
            {
                methodSubclass = new Integer(6);
            }
            else
            {
                methodSubclass = STRINGS[12];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[24]))
        {
            if (number)
            {
                methodSubclass = new Integer(7);
            }
            else
            {
                methodSubclass = STRINGS[24];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[15]))
        {
            if (number)
            {
                methodSubclass = new Integer(8);
            }
            else
            {
                methodSubclass = STRINGS[15];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[21]))
        {
            if (number)
            {
                methodSubclass = new Integer(9);
            }
            else
            {
                methodSubclass = STRINGS[21];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[8]))
        {
            if (number)
            {
                methodSubclass = new Integer(10);
            }
            else
            {
                methodSubclass = STRINGS[8];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[23]))
        {
            if (number)
            {
                methodSubclass = new Integer(11);
            }
            else
            {
                methodSubclass = STRINGS[23];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[22]))
        {
            if (number)
            {
                methodSubclass = new Integer(12);
            }
            else
            {
                methodSubclass = STRINGS[22];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[14]))
        {
            if (number)
            {
                methodSubclass = new Integer(13);
            }
            else
            {
                methodSubclass = STRINGS[14];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[29]))
        {
            if (number)
            {
                methodSubclass = new Integer(14);
            }
            else
            {
                methodSubclass = STRINGS[29];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[19]))
        {
            if (number)
            {
                methodSubclass = new Integer(15);
            }
            else
            {
                methodSubclass = STRINGS[19];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[9]))
        {
            if (number)
            {
                methodSubclass = new Integer(16);
            }
            else
            {
                methodSubclass = STRINGS[9];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[5]))
        {
            if (number)
            {
                methodSubclass = new Integer(20);
            }
            else
            {
                methodSubclass = STRINGS[5];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[13]))
        {
            if (number)
            {
                methodSubclass = new Integer(21);
            }
            else
            {
                methodSubclass = STRINGS[13];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[11]))
        {
            if (number)
            {
                methodSubclass = new Integer(22);
            }
            else
            {
                methodSubclass = STRINGS[11];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[25]))
        {
            if (number)
            {
                methodSubclass = new Integer(23);
            }
            else
            {
                methodSubclass = STRINGS[25];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[28]))
        {
            if (number)
            {
                methodSubclass = new Integer(24);
            }
            else
            {
                methodSubclass = STRINGS[28];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[4]))
        {
            if (number)
            {
                methodSubclass = new Integer(25);
            }
            else
            {
                methodSubclass = STRINGS[4];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[27]))
        {
            if (number)
            {
                methodSubclass = new Integer(26);
            }
            else
            {
                methodSubclass = STRINGS[27];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[0]))
        {
            if (number)
            {
                methodSubclass = new Integer(27);
            }
            else
            {
                methodSubclass = STRINGS[0];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[1]))
        {
            if (number)
            {
                methodSubclass = new Integer(28);
            }
            else
            {
                methodSubclass = STRINGS[1];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[26]))
        {
            if (number)
            {
                methodSubclass = new Integer(29);
            }
            else
            {
                methodSubclass = STRINGS[26];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[6]))
        {
            if (number)
            {
                methodSubclass = new Integer(30);
            }
            else
            {
                methodSubclass = STRINGS[6];
            }
        }
        else if (subclass.equalsIgnoreCase(STRINGS[18]))
        {
            if (number)
            {
                methodSubclass = new Integer(31);
            }
            else
            {
                methodSubclass = STRINGS[18];
            }
        }
        else
        {
            if (number)
            {
                methodSubclass = new Integer(0);
            }
            else
            {
                methodSubclass = "";
            }
        }
        return methodSubclass;
    }

    /**
     * Gets the system newline for this object.
     * 
     * @return Returns the system newline.
     */
    private String getSystemNewline()
    {
        String systemNewline = "\n";
        try
        {
            systemNewline = System.getProperty(STRINGS[46]);
        }
        catch (Exception exp)
        {
            getLogger().error(exp.toString(), exp);
        }
        return systemNewline;
    }

    /**
     * Generate the key for the dataTags hashtable. Non-empty keys are
     * converted to lower case; null or empty keys are returned unchanged.
     * 
     * @param key - The String representation of the data tag name.
     * 
     * @return String representation of the key used for the dataTags hashtable.
     */
    private static String getRealKey(String key)
    {
        String realKey = key;
        if (!StringUtility.isEmptyString(key))
        {
            realKey = key.toLowerCase();
        }
        return realKey;
    }
}
