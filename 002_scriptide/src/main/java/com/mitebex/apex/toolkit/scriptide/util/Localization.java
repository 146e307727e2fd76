package com.mitebex.apex.toolkit.scriptide.util;

import java.util.ResourceBundle;

/**
 * Looks up localized labels, mnemonics, messages, error messages and XML tags by key.
 */
public class Localization {

    /** Bundle of labels and mnemonics. */
    private static final ResourceBundle LABELS = ResourceBundle.getBundle("com.mitebex.apex.toolkit.scriptide.resources.Labels");

    /** Bundle of messages. */
    private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.mitebex.apex.toolkit.scriptide.resources.Messages");

    /** Bundle of error messages. */
    private static final ResourceBundle ERRORS = ResourceBundle.getBundle("com.mitebex.apex.toolkit.scriptide.resources.Errors");

    /** Bundle of XML tag names. */
    private static final ResourceBundle XML_TAGS = ResourceBundle.getBundle("com.mitebex.apex.toolkit.scriptide.resources.XmlTags");

    /** Suffix of the key that holds the mnemonic of a label. */
    private static final String MNEMONIC_SUFFIX = ".mnemonic";

    /** Returns the label for the key. */
    public static String getLabel(String key) {
        return LABELS.getString(key);
    }

    /** Returns the mnemonic (a key code) for the label key: the first character of its mnemonic entry. */
    public static int getMnemonic(String key) {
        String value = LABELS.getString(key + MNEMONIC_SUFFIX).trim();
        return value.length() == 0 ? 0 : Character.toUpperCase(value.charAt(0));
    }

    /** Returns the message pattern for the key. */
    public static String getMessage(String key) {
        return MESSAGES.getString(key);
    }

    /** Returns the error message pattern for the key. */
    public static String getErrorMessage(String key) {
        return ERRORS.getString(key);
    }

    /** Returns the XML tag name for the key. */
    public static String getXMLTag(String key) {
        return XML_TAGS.getString(key);
    }
}
