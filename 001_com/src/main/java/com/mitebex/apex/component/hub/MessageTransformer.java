/*
 * Converts a legacy APMessage into an APXMLData event description. It does this by running a fixed
 * chain of private steps, each of which reads data tags from the message and writes into the same
 * APXMLData. The event step runs before the priority, data and recipient steps because it yields
 * the event name those steps file their values under. Public helpers split delimited tag values
 * into lists, gather recipient tags, pick out special tags and strip special keys from a tag
 * table. Tag names and message kinds come from STRINGS and ELEMENT_NAME_RECIPIENTS, both filled
 * through decode in the static initializer.
 */
package com.mitebex.apex.component.hub;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.communication.messages.APXMLEventMessageType;
import com.mitebex.apex.component.hub.ape2.foundation.APMessage;
import com.mitebex.apex.component.hub.ape2.foundation.APXMLConstantsInterface;
import com.mitebex.apex.component.hub.ape2.foundation.APXMLException;
import com.mitebex.apex.services.apia.ServiceUtil;
import com.mitebex.foundation.component.variables.ListVariable;
import com.mitebex.foundation.component.variables.StringVariable;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class MessageTransformer
    extends AlarmPointObject
    implements APXMLConstantsInterface
{

    /**
     * Used to transform a legacy event message into an APXMLData object
     *
     * @param message
     *            The legacy message
     * @return The transformed APXMLData object
     */
    public APXMLData transform(APMessage message)
        throws APXMLException
    {
        APXMLData apxmlData = new APXMLData();

        // A failure in transformMethod or transformEvent throws APXMLException before any later
        // step runs, so no partly filled object is returned.
        transformIncident(message, apxmlData);
        transformMethod(message, apxmlData);
        final String eventName = transformEvent(message, apxmlData);
        transformEventPriority(eventName, message, apxmlData);
        transformEventData(eventName, message, apxmlData);
        transformEventRecipients(eventName, message, apxmlData);

        return apxmlData;
    }

    /**
     * Name of the recipients tag and of the ListVariable built from it; assigned exactly once in
     * the static initializer together with STRINGS.
     */
    private static final String ELEMENT_NAME_RECIPIENTS;

    /**
     * Returns a new, empty legacy message APMessage
     *
     * @param apxmlData
     *            The data object
     * @return A new legacy message APMessage
     */
    public APMessage transform(APXMLData apxmlData)
    {
        return new APMessage();
    }

    private void transformIncident(APMessage incomingMessage, APXMLData apxmlData)
    {
        // Set the incident identifier
        apxmlData.addIncident(incomingMessage.getIncidentId());
    }

    /**
     * Picks the method from the message kind: four kind pairs whose first part is STRINGS[11] give
     * ADD, three other pairs lead to a delete, and any other kind throws APXMLException naming
     * STRINGS[9].
     */
    private void transformMethod(APMessage incomingMessage, APXMLData apxmlData)
        throws APXMLException
    {
        // Validate the type on the message
        if (incomingMessage.isMessage(STRINGS[11], STRINGS[14]) ||
            incomingMessage.isMessage(STRINGS[11], STRINGS[13]) ||
            incomingMessage.isMessage(STRINGS[11], "") ||
            incomingMessage.isMessage(STRINGS[11], STRINGS[16]))
        {
            apxmlData.addMethod(APXMLEventMessageType.ADD);
        }
        else if (incomingMessage.isMessage(STRINGS[10], STRINGS[14]) ||
                 incomingMessage.isMessage(STRINGS[10], "") ||
                 incomingMessage.isMessage(STRINGS[15], STRINGS[16]))
        {
            // Delete message
            if (incomingMessage.hasDataTag(STRINGS[3]))
            {
                // STRINGS[3] is tested first, so a delete message carrying both it and STRINGS[12]
                // becomes DELETE_EVENT, not DELETE_INCIDENT.
                apxmlData.addMethod(APXMLEventMessageType.DELETE_EVENT);
            }
            else if (incomingMessage.hasDataTag(STRINGS[12]))
            {
                apxmlData.addMethod(APXMLEventMessageType.DELETE_INCIDENT);
            }
            else
            {
                throw new APXMLException(logString(LogMessages.LEGACY_TRANSFORM_ERROR,
                    new Object[] { STRINGS[9] }));
            }
        }
        // if its not add, delete event or a delete incident then it's invalid
        else
        {
            throw new APXMLException(logString(LogMessages.LEGACY_TRANSFORM_ERROR,
                new Object[] { STRINGS[9] }));
        }
    }

    private String transformEvent(APMessage incomingMessage, APXMLData apxmlData)
        throws APXMLException
    {
        // The name comes from the trimmed STRINGS[3] tag; a missing tag, or one that
        // StringUtility.isEmptyString rejects, falls through to a generated name.
        String eventName = "";
        if (incomingMessage.hasDataTag(STRINGS[3]))
        {
            eventName = incomingMessage.getDataTag(STRINGS[3]).trim();
        }

        if (StringUtility.isEmptyString(eventName))
        {
            if (isAPIAMessage(incomingMessage))
            {
                // A generated name is a prefix plus a random UUID, so each nameless message gets a
                // distinct event; the prefix depends on whether the client id is a service id.
                eventName = STRINGS[0] + UUID.randomUUID().toString();
            }
            else
            {
                eventName = STRINGS[1] + UUID.randomUUID().toString();
            }
        }

        // The client id tag STRINGS[2] is required even when a name was generated; if it is
        // absent, or if ServiceUtil maps it to a zero-length domain, APXMLException is thrown.
        if (incomingMessage.hasDataTag(STRINGS[2]) == false)
        {
            throw new APXMLException(logString(LogMessages.LEGACY_TRANSFORM_ERROR,
                new Object[] { STRINGS[2] }));
        }

        String eventDomainName = ServiceUtil.getDomainFromClientID(incomingMessage.getDataTag(STRINGS[2]));

        if (eventDomainName.length() > 0)
        {
            apxmlData.addEvent(eventName, eventDomainName);
        }
        else
        {
            throw new APXMLException(logString(LogMessages.LEGACY_TRANSFORM_ERROR,
                new Object[] { STRINGS[2] }));
        }
        return eventName;
    }

    /**
     * Determines if the client id of the message is a service id
     *
     * @param incomingMessage
     * @return true if the client id of the message is a service id
     */
    private boolean isAPIAMessage(APMessage incomingMessage)
    {
        return ServiceUtil.isServiceID(incomingMessage.getDataTag(STRINGS[2]));
    }

    /**
     * Each remaining tag becomes an event variable once the special keys are stripped: a one-value
     * list becomes a StringVariable, a longer list becomes a ListVariable, and a null or empty
     * list adds nothing.
     */
    private void transformEventData(String eventName, APMessage incomingMessage,
        APXMLData apxmlData)
    {
        // Transform all the event data
        Hashtable<String, List<String>> dataTags = incomingMessage.getDataTags();

        // Remove special data keys from data tag hashtable
        this.removeSpecialDataKeys(dataTags);
        String key;

        Iterator<String> keys = dataTags.keySet().iterator();
        while (keys.hasNext())
        {
            key = keys.next();
            List<String> eventVariable = dataTags.get(key);
            if ((eventVariable != null) && (eventVariable.size() == 1))
            {
                StringVariable stringVariable = new StringVariable(key, eventVariable.get(0));
                apxmlData.addEventVariable(eventName, stringVariable);
            }
            else if ((eventVariable != null) && (eventVariable.size() > 1))
            {
                ListVariable listVariable = new ListVariable(key);
                for (String listValue : eventVariable)
                {
                    // Every value goes in under the same STRINGS[22] entry name, in list order;
                    // for example ["a","b"] yields a ListVariable holding a and then b.
                    listVariable.add(STRINGS[22], listValue);
                }
                apxmlData.addEventVariable(eventName, listVariable);
            }
        }
    }

    /**
     * Converts single-string tags into value lists. A key ending in the STRINGS[7] suffix gives
     * the delimiter for the key named by the part before that suffix. A value containing its
     * delimiter is split with a RegexEscapeUtil pattern and each piece is trimmed; any other value
     * becomes a one-element list. Example: with k mapped to "a; b" and k plus the suffix mapped to
     * ";", the pattern is "[;]" and k becomes ["a", "b"]. The delimiter keys are copied into the
     * result as well.
     */
    public Hashtable<String, List<String>> transformEventDataList(Hashtable<String, String> dataTags)
    {
        String delimeter = "";
        RegexEscapeUtil regexEscapeUtil = new RegexEscapeUtil();
        Hashtable<String, List<String>> tables = new Hashtable<String, List<String>>();
        List<String> vals = null;
        // Create a key:delim tag table
        Hashtable<String, String> delimTable = new Hashtable<String, String>();
        for (String key : dataTags.keySet())
        {
            if (key.endsWith(STRINGS[7]))
            {
                String val = dataTags.get(key);
                // String.split treats the suffix as a regex, and only the first piece is kept as
                // the base key.
                delimTable.put(key.split(STRINGS[7])[0], val);
            }
        }
        for (String key : dataTags.keySet())
        {
            vals = new ArrayList<String>();
            String val = dataTags.get(key);
            delimeter = delimTable.get(key);
            // The four recipient-type keys, compared ignoring case, are always given a delimiter
            // here even when none was supplied; the delimiter lookup above, by contrast, uses the
            // exact key.
            if ((key.equalsIgnoreCase(STRINGS[4]) ||
                key.equalsIgnoreCase(STRINGS[5]) ||
                key.equalsIgnoreCase(STRINGS[6]) ||
                key.equalsIgnoreCase(ELEMENT_NAME_RECIPIENTS)) &&
                (delimeter == null))
            {
                delimeter = "";
            }
            // When there is no delimiter, or the value does not contain it, the value is kept
            // whole as a single-entry list.
            if ((delimeter != null) && val.contains(delimeter))
            {
                for (final String str : regexEscapeUtil.escapeDelimiter(delimeter).split(val))
                {
                    vals.add(str.trim());
                }
            }
            else
            {
                vals.add(val);
            }
            tables.put(key, vals);
        }
        return tables;
    }

    /**
     * Strips eleven special keys in place, so that transformEventData does not turn them into
     * event variables; Hashtable.remove ignores any key that is absent.
     */
    public void removeSpecialDataKeys(Hashtable<String, List<String>> dataTags)
    {
        dataTags.remove(STRINGS[12]);
        dataTags.remove(STRINGS[3]);
        dataTags.remove(STRINGS[4]);
        dataTags.remove(STRINGS[6]);
        dataTags.remove(STRINGS[5]);
        dataTags.remove(STRINGS[17]);
        dataTags.remove(STRINGS[20]);
        dataTags.remove(STRINGS[21]);
        dataTags.remove(STRINGS[18]);
        dataTags.remove(STRINGS[8]);
        dataTags.remove(STRINGS[19]);
    }

    private void transformEventRecipients(String eventName,
        APMessage incomingMessage,
        APXMLData apxmlData)
    {
        // Adds to a ListVariable the values from the recipient tags found in the incoming APMessage

        // Get the recipient values
        List<String> recipientList = new LinkedList<String>();

        Hashtable<String, List<String>> dataTags = incomingMessage.getDataTags();
        // Keys are lower-cased into a new table before extractRecipientList looks them up; if two
        // keys differ only in case, the one enumerated last wins, and the value lists are shared
        // rather than copied.
        Hashtable<String, List<String>> lowerCaseTags = new Hashtable<String, List<String>>();

        for (Enumeration<String> keys = dataTags.keys(); keys.hasMoreElements();)
        {
            String key = keys.nextElement();
            List<String> value = dataTags.get(key);
            lowerCaseTags.put(key.toLowerCase(), value);
        }

        extractRecipientList(lowerCaseTags, recipientList);

        // Recipients keep extraction order, and duplicates are kept.
        if (recipientList.isEmpty() == false)
        {
            // Only add list variable if it is not empty.
            ListVariable recipientListVariable = new ListVariable(ELEMENT_NAME_RECIPIENTS);
            for (String recipient : recipientList)
            {
                recipientListVariable.add(STRINGS[22], recipient);
            }
            apxmlData.addEventVariable(eventName, recipientListVariable);
        }
    }

    /**
     * Builds a table from the first value of two tags: the STRINGS[3] value goes under
     * STRINGS[23], and the STRINGS[2] value goes under STRINGS[24] only when the input has no
     * STRINGS[24] key of its own. Each list read must hold at least one value, because get(0) on
     * an empty list throws IndexOutOfBoundsException.
     */
    public Hashtable<String, String> extractSpecialData(Hashtable<String, List<String>> dataTags)
    {
        // Create a special data table
        Hashtable<String, String> specialDataTags = new Hashtable<String, String>();

        if (dataTags.containsKey(STRINGS[3].toString()))
        {
            specialDataTags.put(STRINGS[23], dataTags.get(STRINGS[3]).get(0));
        }
        if (dataTags.containsKey(STRINGS[24]) == false)
        {
            if (dataTags.containsKey(STRINGS[2].toString()))
            {
                specialDataTags.put(STRINGS[24], dataTags.get(STRINGS[2]).get(0));
            }
        }
        return specialDataTags;
    }

    /**
     * Appends to the caller's list rather than replacing it, in a fixed order:
     * ELEMENT_NAME_RECIPIENTS first, then STRINGS[4], STRINGS[6] and STRINGS[5].
     */
    public void extractRecipientList(Hashtable<String, List<String>> dataTags,
        List<String> recipientList)
    {
        // Process the recipients tag
        if (dataTags.containsKey(ELEMENT_NAME_RECIPIENTS))
        {
            extractRecipients(dataTags.get(ELEMENT_NAME_RECIPIENTS), recipientList);
        }

        // Process the remaining target tags
        if (dataTags.containsKey(STRINGS[4]))
        {
            extractRecipients(dataTags.get(STRINGS[4]), recipientList);
        }

        if (dataTags.containsKey(STRINGS[6]))
        {
            extractRecipients(dataTags.get(STRINGS[6]), recipientList);
        }

        if (dataTags.containsKey(STRINGS[5]))
        {
            extractRecipients(dataTags.get(STRINGS[5]), recipientList);
        }
    }

    /**
     * addAll copies the values in order; the caller's containsKey checks ensure a list exists,
     * since Hashtable stores no null values.
     */
    private void extractRecipients(List<String> dataTagsValue, List<String> recipientList)
    {
        recipientList.addAll(dataTagsValue);
    }

    /**
     * This method is used for transforming the event priority from legacy message (APMessage) to
     * {@link APXMLData}
     *
     * @param eventName
     * @param incomingMessage
     * @param apxmlData
     */
    private void transformEventPriority(String eventName, APMessage incomingMessage,
        APXMLData apxmlData)
    {
        // The priority is set only when the tag exists; otherwise no priority is set for the
        // event.
        if (incomingMessage.hasDataTag(STRINGS[8]))
        {
            apxmlData.setEventPriority(eventName, incomingMessage.getDataTag(STRINGS[8]));
        }
    }

    /**
     * Tag names and message-kind values, looked up by position; filled once by the static
     * initializer, so every index used above must be below 25.
     */
    private static final String[] STRINGS;

    static
    {
        ELEMENT_NAME_RECIPIENTS = decode("");
        String[] strings = new String[25];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        STRINGS = strings;
    }

    // Reverses the XOR encoding of the string constants
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its index modulo 5 from the cycle 33, 81,
        // 13, 81, 22. XOR undoes itself, so the same cycle that encoded a constant restores it;
        // for example, index 7 gives 7 % 5 = 2 and key 13.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 33;
                break;

            case 1:
                key = 81;
                break;

            case 2:
                key = 13;
                break;

            case 3:
                key = 81;
                break;

            default:
                key = 22;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled instance, so equal constants share one String object.
        return new String(chars).intern();
    }
}
