package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.HierarchyProperty;

import java.util.ArrayList;
import java.util.List;

/** The values picked from a hierarchy property, one per level from the top. */
public class HierarchyPropertyValue extends PropertyValue {

    private static final long serialVersionUID = 1L;

    /** Separator of the values in {@link #getValueAsString()}. */
    public static final String VALUE_SEPARATOR = "/";

    private List<String> value = new ArrayList<String>();

    protected HierarchyPropertyValue() {
    }

    /** Creates a value of the given property, with one picked value unless it is null. */
    public HierarchyPropertyValue(HierarchyProperty property, String firstValue) {
        super(property);
        if (firstValue != null) {
            value.add(firstValue);
        }
    }

    @Override
    public HierarchyProperty getProperty() {
        return (HierarchyProperty) super.getProperty();
    }

    /** Returns the picked values. */
    public List<String> getValue() {
        return value;
    }

    /** Sets the picked values (null becomes empty). */
    public void setValue(List<String> value) {
        this.value = value == null ? new ArrayList<String>() : value;
    }

    /** Returns the picked values joined by {@link #VALUE_SEPARATOR}. */
    @Override
    public String getValueAsString() {
        StringBuilder sb = new StringBuilder();
        for (String item : value) {
            if (sb.length() > 0) {
                sb.append(VALUE_SEPARATOR);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
