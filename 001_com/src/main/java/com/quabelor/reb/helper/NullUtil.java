package com.quabelor.reb.helper;

/** Small null-safe helpers. */
public final class NullUtil {

    private NullUtil() {
    }

    /** Throws an IllegalArgumentException with the given message when the object is null. */
    public static void assertNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Returns the string, or an empty string when it is null. */
    public static String nullCleanString(String value) {
        return value == null ? "" : value;
    }

    /** Returns the value, or false when it is null. */
    public static boolean falseIfNull(Boolean value) {
        return value != null && value.booleanValue();
    }

    /** Returns toString() of the object, or "null" when it is null. */
    public static String nullSafeToString(Object object) {
        return String.valueOf(object);
    }

    /** True when both are null or both are equal. */
    public static boolean equals(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
