package com.quabelor.reb.services.properties;

import java.io.Serializable;

/** A stored node of a hierarchy property: a category name or a value, linked to its parent node. */
public class HierarchyPossibleValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private long nodeId;
    private Long parentNodeId;
    private boolean category;
    private long propertyId;
    private String value;
    private boolean defaultValue;

    /** Creates an empty instance. */
    public HierarchyPossibleValue() {
    }

    /** Creates a stored node of a hierarchy property. */
    public HierarchyPossibleValue(long nodeId, Long parentNodeId, boolean category, long propertyId, String value, boolean isDefault) {
        this.nodeId = nodeId;
        this.parentNodeId = parentNodeId;
        this.category = category;
        this.propertyId = propertyId;
        this.value = value;
        this.defaultValue = isDefault;
    }

    /** Returns the node id. */
    public long getNodeId() {
        return nodeId;
    }

    /** Sets the node id. */
    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    /** Returns the parent node id, or null at the top. */
    public Long getParentNodeId() {
        return parentNodeId;
    }

    /** Sets the parent node id, or null at the top. */
    public void setParentNodeId(Long parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    /** Returns the category flag (true for category names). */
    public boolean getCategory() {
        return category;
    }

    /** Sets the category flag (true for category names). */
    public void setCategory(boolean category) {
        this.category = category;
    }

    /** Returns the property id. */
    public long getPropertyId() {
        return propertyId;
    }

    /** Sets the property id. */
    public void setPropertyId(long propertyId) {
        this.propertyId = propertyId;
    }

    /** Returns the value or category name. */
    public String getValue() {
        return value;
    }

    /** Sets the value or category name. */
    public void setValue(String value) {
        this.value = value;
    }

    /** Returns the default flag. */
    public boolean getDefault() {
        return defaultValue;
    }

    /** Sets the default flag. */
    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
