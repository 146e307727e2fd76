package com.mitebex.apex.attributes;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Persistent custom attribute category.
 */
public class CustomAttributeCategoryImpl implements CustomAttributeCategory, Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private Set<Attribute> attributes = new HashSet<Attribute>();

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
    public Collection<Attribute> getAttributes() {
        return attributes;
    }

    /** Sets the attributes (used by the persistence layer). */
    public void setAttributes(Set<Attribute> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void addAttribute(Attribute attribute) {
        attribute.setCategory(this);
        attributes.add(attribute);
    }

    @Override
    public void addAttributes(Collection<Attribute> newAttributes) {
        for (Attribute attribute : newAttributes) {
            addAttribute(attribute);
        }
    }

    @Override
    public void removeAttribute(Attribute attribute) {
        attributes.remove(attribute);
    }

    @Override
    public String toString() {
        return name;
    }
}
