package com.mitebex.apex.toolkit.scriptide.util;

import java.text.MessageFormat;

/**
 * Builds user messages from localized message patterns.
 */
public class StandardMessages {

    /** Returns the message for the key, with the arguments put into its pattern. */
    public static String newInstance(String key, Object... args) {
        return MessageFormat.format(Localization.getMessage(key), args);
    }
}
