package com.quabelor.reb.client;

import com.quabelor.reb.client.properties.Property;

/** A property placed in a section of a form, with how it is shown. */
public interface SectionItem {

    /** Returns the property. */
    Property getProperty();

    /** True when the field spans several lines. */
    boolean isMultiLine();

    /** True when a value must be given. */
    boolean isRequired();
}
