package com.mitebex.apex.model;

/**
 * The kinds of recipient.
 */
public enum RecipientCategory {

    PERSON("Person"),
    GROUP("Group"),
    DEVICE("Device"),
    TEAM("Team"),
    DYNAMIC_TEAM("Dynamic Team"),
    WEB_SERVICE_USER("Web Service User");

    private final String formattedName;

    RecipientCategory(String formattedName) {
        this.formattedName = formattedName;
    }

    /** Returns the name of the constant. */
    public String getName() {
        return name();
    }

    /** Returns the name for display. */
    public String getFormattedName() {
        return formattedName;
    }
}
