package com.mitebex.apex.attributes;

import java.io.Serializable;

/**
 * Persistent custom attribute.
 */
public class AttributeImpl implements Attribute, Serializable {

    private static final long serialVersionUID = 1L;

    /** Separator between the category name and the attribute name in the canonical name. */
    public static final String CANONICAL_SEPARATOR = ".";

    private long id;
    private String name;
    private CustomAttributeCategory category;

    @Override
    public long getId() {
        return id;
    }

    /** Sets the identifier. */
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public CustomAttributeCategory getCategory() {
        return category;
    }

    @Override
    public void setCategory(CustomAttributeCategory category) {
        this.category = category;
    }

    @Override
    public String getCanonicalName() {
        if (category == null || category.getName() == null) {
            return name;
        }
        return category.getName() + CANONICAL_SEPARATOR + name;
    }

    /** Orders by canonical name, then by identifier. */
    @Override
    public int compareTo(Attribute other) {
        String mine = getCanonicalName();
        String theirs = other.getCanonicalName();
        int order;
        if (mine == null || theirs == null) {
            order = mine == null ? (theirs == null ? 0 : -1) : 1;
        } else {
            order = mine.compareTo(theirs);
        }
        return order != 0 ? order : Long.compare(getId(), other.getId());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Attribute) || id == 0) {
            return false;
        }
        return id == ((Attribute) other).getId();
    }

    @Override
    public int hashCode() {
        return id == 0 ? System.identityHashCode(this) : Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return getCanonicalName();
    }
}
