package com.quabelor.reb.client.properties;

/** What every property tells about itself: its name and kind. */
public interface PropertyBasicInfo {

    /** Returns the kind of property. */
    PropertyBaseType getBaseType();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);
}
