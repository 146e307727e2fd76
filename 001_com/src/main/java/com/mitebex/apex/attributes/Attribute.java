package com.mitebex.apex.attributes;

/**
 * A custom attribute value (such as a skill) that belongs to a custom attribute category.
 * Attributes sort by canonical name.
 */
public interface Attribute extends Comparable<Attribute> {

    /** Returns the identifier. */
    long getId();

    /** Returns the name. */
    String getName();

    /** Sets the name. */
    void setName(String name);

    /** Returns the category the attribute belongs to. */
    CustomAttributeCategory getCategory();

    /** Sets the category the attribute belongs to. */
    void setCategory(CustomAttributeCategory category);

    /** Returns the name qualified by the category name ("category.name"), or the name alone without a category. */
    String getCanonicalName();
}
