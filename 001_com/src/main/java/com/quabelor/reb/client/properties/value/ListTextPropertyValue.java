package com.quabelor.reb.client.properties.value;

import com.quabelor.reb.client.properties.ListTextProperty;

import java.util.ArrayList;
import java.util.List;

/** The values picked from a list property. */
public class ListTextPropertyValue extends PropertyValue {

    private static final long serialVersionUID = 1L;

    /** Separator of the values in {@link #getValueAsString()}. */
    public static final String VALUE_SEPARATOR = ",";

    private List<PropertyValueItem> value = new ArrayList<PropertyValueItem>();

    protected ListTextPropertyValue() {
    }

    /** Creates a value of the given property, with one picked value unless it is null. */
    public ListTextPropertyValue(ListTextProperty property, String listValue) {
        super(property);
        if (listValue != null) {
            value.add(new PropertyValueItem(listValue));
        }
    }

    @Override
    public ListTextProperty getProperty() {
        return (ListTextProperty) super.getProperty();
    }

    /** Returns the picked values. */
    public List<PropertyValueItem> getValue() {
        return value;
    }

    /** Sets the picked values (null becomes empty). */
    public void setValue(List<PropertyValueItem> value) {
        this.value = value == null ? new ArrayList<PropertyValueItem>() : value;
    }

    /** Returns the picked values joined by {@link #VALUE_SEPARATOR}. */
    @Override
    public String getValueAsString() {
        StringBuilder sb = new StringBuilder();
        for (PropertyValueItem item : value) {
            if (sb.length() > 0) {
                sb.append(VALUE_SEPARATOR);
            }
            sb.append(item.getListValue());
        }
        return sb.toString();
    }
}
