package com.mitebex.apex.model;

/**
 * The value of a custom field for a recipient.
 */
public interface CustomValue {

    /** Returns the database id. */
    long getId();

    /** Returns the custom field. */
    CustomField getCustomField();

    /** Sets the custom field. */
    void setCustomField(CustomField customField);

    /** Returns the value. */
    String getValue();

    /** Sets the value. */
    void setValue(String value);
}
