package com.quabelor.reb.client.properties.value;

import java.io.Serializable;

/** One picked value of a list property. */
public class PropertyValueItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String listValue;

    /** Creates an empty item. */
    public PropertyValueItem() {
    }

    /** Creates an item. */
    public PropertyValueItem(String listValue) {
        this.listValue = listValue;
    }

    /** Returns the picked value. */
    public String getListValue() {
        return listValue;
    }

    /** Sets the picked value. */
    public void setListValue(String listValue) {
        this.listValue = listValue;
    }

    @Override
    public String toString() {
        return listValue;
    }
}
