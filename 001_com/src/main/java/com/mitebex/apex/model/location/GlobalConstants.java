package com.mitebex.apex.model.location;

/**
 * A global setting of the installation: a name and a value.
 */
public interface GlobalConstants {

    /** Returns the database id. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the value. */
    String getValue();

    /** Sets the value. */
    void setValue(String value);

    /** Returns the description. */
    String getDescription();

    /** Sets the description. */
    void setDescription(String description);
}
