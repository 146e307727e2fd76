package com.mitebex.apex.attributes;

import java.util.Collection;

/**
 * A named category of custom attributes.
 */
public interface CustomAttributeCategory {

    /** Returns the identifier. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the attributes of the category (a live, modifiable collection). */
    Collection<Attribute> getAttributes();

    /** Adds an attribute and makes this its category. */
    void addAttribute(Attribute attribute);

    /** Adds the attributes and makes this their category. */
    void addAttributes(Collection<Attribute> attributes);

    /** Removes an attribute. */
    void removeAttribute(Attribute attribute);
}
