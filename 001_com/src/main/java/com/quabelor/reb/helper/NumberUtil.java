package com.quabelor.reb.helper;

/**
 * The Class NumberUtil.
 *
 */
public class NumberUtil {

    /** Text appended to the conversion error message (stored masked). */
    private static final String MESSAGE_PART = decode("");

    /**
     * Instantiates a new number util.
     */
    NumberUtil() {
        //empty
    }

    /**
     * Clamp.
     *
     * @param low
     *            the low
     * @param high
     *            the high
     * @param input
     *            the input
     * @return the int
     */
    public static int clamp(final int low, final int high, final int input) {
        int cur = input;
        if (cur < low) {
            cur = low;
            return cur;
        }
        if (cur > high) {
            cur = high;
        }
        return cur;
    }

    /**
     * Gets the string value.
     *
     * @param value
     *            the value
     * @return the string representation of the value
     */
    public static String getStringValue(final Long value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Gets the string value special handling.
     *
     * @param value
     *            the value
     * @return the string value special handling
     */
    public static String getStringValueSpecialHandling(final long value) {
        return value != Long.MAX_VALUE && value != Long.MIN_VALUE ? String.valueOf(value) : "";
    }

    /**
     * Gets the long as object from string.
     *
     * @param value
     *            the value
     * @return the long as object from string
     */
    public static Long getLongAsObjectFromString(final String value) {
        try {
            return value != null && !value.isEmpty() ? Long.valueOf(value) : null;
        } catch (NumberFormatException e) {
            //do nothing, return null
        }
        return null;
    }

    /**
     * Gets the long as object from string. If no default value specified, will
     * error if failure
     *
     * @param value
     *            the value
     * @return the long as object from string
     */
    public static long getLongAsPrimitiveFromString(final String value) {
        Long convert = getLongAsObjectFromString(value);
        if (convert == null) {
            throw new IllegalArgumentException("" + value + MESSAGE_PART);
        } else {
            return convert;
        }
    }

    /**
     * Gets the long as object from string.
     *
     * @param value
     *            the value
     * @param defaultValue
     *            the defaultValue
     * @return the long as object from string
     */
    public static long getLongAsPrimitiveFromString(final String value, final long defaultValue) {
        Long convert = getLongAsObjectFromString(value);
        return convert == null ? defaultValue : convert;
    }

    /**
     * Reverses the XOR masking of embedded text.
     *
     * @param encoded
     *            the masked text
     * @return the plain text
     */
    private static String decode(final String encoded) {
        char[] value = encoded.toCharArray();
        for (int i = 0; i < value.length; i++) {
            switch (i % 5) {
            case 0:
                value[i] ^= 76;
                break;
            case 1:
                value[i] ^= 64;
                break;
            case 2:
                value[i] ^= 120;
                break;
            case 3:
                value[i] ^= 12;
                break;
            default:
                value[i] ^= 34;
                break;
            }
        }
        return new String(value).intern();
    }

}
