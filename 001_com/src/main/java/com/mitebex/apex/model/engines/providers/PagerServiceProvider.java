package com.mitebex.apex.model.engines.providers;

import com.mitebex.foundation.utility.StringUtility;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the providers that deliver short text messages (pagers, SMS, e-mail to pager):
 * message length limits, splitting of long messages into parts and the PIN length limit.
 */
public class PagerServiceProvider extends ProtocolServiceProviderImpl
{
    private static final long serialVersionUID = 1L;

    /** Characters of a single 7-bit short message. */
    public static final int SMS_7BIT_SINGLE = 160;
    /** Characters of one part of a concatenated 7-bit message (the user data header takes the rest). */
    public static final int SMS_7BIT_PART = 153;
    /** Characters of a single 8-bit short message. */
    public static final int SMS_8BIT_SINGLE = 140;
    /** Characters of one part of a concatenated 8-bit message. */
    public static final int SMS_8BIT_PART = 134;
    /** Characters of a single UCS-2 short message. */
    public static final int SMS_UCS2_SINGLE = 70;
    /** Characters of one part of a concatenated UCS-2 message. */
    public static final int SMS_UCS2_PART = 67;

    /** Longest message handed to the provider; -1 for no limit. */
    private int maxMessageLength = -1;

    /** Whether long messages are split into parts. */
    private boolean splitLongMessages;

    /** Characters of a part when long messages are split. */
    private int splitSize = SMS_7BIT_SINGLE;

    /** Longest alert PIN; -1 for no limit. */
    private int maxPINLength = -1;

    public int getMaxMessageLength()
    {
        return maxMessageLength;
    }

    /** Sets the longest message; 0 removes the limit. */
    public void setMaxMessageLength(int value)
    {
        if (value == 0)
        {
            maxMessageLength = -1;
            if (!legacyBehaviour)
            {
                return;
            }
        }
        maxMessageLength = value;
    }

    /** @return the longest message, null for no limit */
    public Integer getWebMaxMessageLength()
    {
        return maxMessageLength == -1 ? null : Integer.valueOf(maxMessageLength);
    }

    /** Sets the longest message; null removes the limit. */
    public void setWebMaxMessageLength(Integer value)
    {
        setMaxMessageLength(value == null ? 0 : value.intValue());
    }

    public boolean isSplitLongMessages()
    {
        return splitLongMessages;
    }

    public void setSplitLongMessages(boolean splitLongMessages)
    {
        this.splitLongMessages = splitLongMessages;
    }

    public int getSplitSize()
    {
        return splitSize;
    }

    public void setSplitSize(int splitSize)
    {
        this.splitSize = splitSize;
    }

    public int getMaxPINLength()
    {
        return maxPINLength;
    }

    public boolean isMaxPINLengthSet()
    {
        return maxPINLength != -1;
    }

    /** Sets the longest PIN; 0 removes the limit. */
    public void setMaxPINLength(int maxPINLength)
    {
        this.maxPINLength = maxPINLength == 0 ? -1 : maxPINLength;
    }

    /** @return the longest PIN, null for no limit */
    public Integer getWebMaxPINLength()
    {
        return maxPINLength == -1 ? null : Integer.valueOf(maxPINLength);
    }

    /** Sets the longest PIN; null removes the limit. */
    public void setWebMaxPINLength(Integer maxPINLength)
    {
        setMaxPINLength(maxPINLength == null ? 0 : maxPINLength.intValue());
    }

    /** @return whether a plus sign goes before destination numbers */
    public boolean getDestPrependPlus()
    {
        return false;
    }

    /** @return whether messages can go out as simple SMS */
    public boolean isSimpleSMSApplicable()
    {
        return false;
    }

    /** @return whether the error code reported for a message should deactivate the device */
    public boolean shouldDeactivateDevice(String errorCode)
    {
        return false;
    }

    /**
     * Prepares a message for sending: split into parts when the provider splits long messages.
     *
     * @param message the text
     * @param removeAccents whether accented letters become plain letters
     * @param shouldSplit whether the provider's maximum message length applies
     * @param maxMessagesForParts the most parts a message may become (0 or less: no limit)
     */
    public List<String> optimizeMessage(String message, boolean removeAccents, boolean shouldSplit,
        int maxMessagesForParts)
    {
        if (isSplitLongMessages())
        {
            List<String> parts = optimizeMessage(true, message, removeAccents, shouldSplit, getSplitSize());
            return limitParts(parts, maxMessagesForParts);
        }
        return optimizeMessage(false, message, removeAccents, shouldSplit, maxMessagesForParts);
    }

    /**
     * Prepares a message: removes accents if asked, cuts it to the maximum message length if
     * {@code shouldSplit}, and, if {@code split}, partitions it into parts of {@code size} characters.
     */
    protected List<String> optimizeMessage(boolean split, String message, boolean removeAccents, boolean shouldSplit,
        int size)
    {
        String text = message == null ? "" : message;
        if (removeAccents)
        {
            text = removeAccents(text);
        }
        int maxLength = shouldSplit ? getMaxMessageLength() : -1;
        if (maxLength > 0 && text.length() > maxLength)
        {
            text = text.substring(0, maxLength);
        }
        if (split && size > 0)
        {
            return partitionStringWithContentCheck(text, size);
        }
        List<String> messages = new ArrayList<String>();
        messages.add(text);
        return messages;
    }

    /**
     * Splits a message into concatenated-SMS parts (user data header) sized by the encoding:
     * a message that fits in one SMS stays whole, else it becomes parts of the multipart size.
     */
    protected List<String> optimizeUDHMessage(String message, boolean shouldSplit, StringUtility.Encoding encoding,
        int maxMessagesForParts)
    {
        String text = message == null ? "" : message;
        int maxLength = shouldSplit ? getMaxMessageLength() : -1;
        if (maxLength > 0 && text.length() > maxLength)
        {
            text = text.substring(0, maxLength);
        }
        int single = getSplitSizeBsedOnEncoding(encoding, 1);
        if (text.length() <= single)
        {
            List<String> messages = new ArrayList<String>();
            messages.add(text);
            return messages;
        }
        List<String> parts = partitionString(text, getSplitSizeBsedOnEncoding(encoding, 2));
        return limitParts(parts, maxMessagesForParts);
    }

    /**
     * @return the characters that fit one SMS for the encoding: a whole single message when at most
     *         one part is allowed, else one part of a concatenated message
     */
    protected int getSplitSizeBsedOnEncoding(StringUtility.Encoding encoding, int maxMessagesForParts)
    {
        boolean single = maxMessagesForParts == 1;
        if (encoding == StringUtility.Encoding.UCS2)
        {
            return single ? SMS_UCS2_SINGLE : SMS_UCS2_PART;
        }
        if (encoding == StringUtility.Encoding.EIGHT_BIT)
        {
            return single ? SMS_8BIT_SINGLE : SMS_8BIT_PART;
        }
        return single ? SMS_7BIT_SINGLE : SMS_7BIT_PART;
    }

    /**
     * Splits a text into parts of at most {@code size} characters. A part ends at the last white space
     * within it when there is one, so that words stay whole; white space at part edges is dropped and
     * empty parts are skipped. A surrogate pair is never cut.
     */
    protected List<String> partitionStringWithContentCheck(String text, int size)
    {
        List<String> parts = new ArrayList<String>();
        if (text == null || size <= 0)
        {
            return parts;
        }
        int start = 0;
        int length = text.length();
        while (start < length)
        {
            int end = Math.min(start + size, length);
            if (end < length)
            {
                int space = lastWhitespace(text, start, end);
                if (space > start)
                {
                    end = space;
                }
                else if (Character.isHighSurrogate(text.charAt(end - 1)) && end - 1 > start)
                {
                    end--;
                }
            }
            String part = text.substring(start, end).trim();
            if (part.length() > 0)
            {
                parts.add(part);
            }
            start = end;
            while (start < length && Character.isWhitespace(text.charAt(start)))
            {
                start++;
            }
        }
        return parts;
    }

    /** Splits a text into consecutive parts of {@code size} characters (the last may be shorter). */
    protected List<String> partitionString(String text, int size)
    {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        while (start < text.length())
        {
            int end = Math.min(start + size, text.length());
            if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1)) && end - 1 > start)
            {
                end--;
            }
            parts.add(text.substring(start, end));
            start = end;
        }
        return parts;
    }

    private static int lastWhitespace(String text, int from, int to)
    {
        // a break right after the part is as good as one inside it
        if (to < text.length() && Character.isWhitespace(text.charAt(to)))
        {
            return to;
        }
        for (int i = to - 1; i > from; i--)
        {
            if (Character.isWhitespace(text.charAt(i)))
            {
                return i;
            }
        }
        return -1;
    }

    private static List<String> limitParts(List<String> parts, int maxParts)
    {
        if (maxParts > 0 && parts.size() > maxParts)
        {
            return new ArrayList<String>(parts.subList(0, maxParts));
        }
        return parts;
    }

    /** @return the text with accents and other combining marks removed */
    protected static String removeAccents(String text)
    {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
