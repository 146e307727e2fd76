package com.mitebex.apex.component.communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named field of a commodity; it holds one or more string values.
 */
public class CommodityField implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private List<String> values = new ArrayList<String>();

    /** Creates an empty field. */
    public CommodityField() {
    }

    /** Creates a field with the given name and values. */
    public CommodityField(String name, List<String> values) {
        this.name = name;
        setValues(values);
    }

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the values. */
    public List<String> getValues() {
        return values;
    }

    /** Sets the values. */
    public void setValues(List<String> values) {
        this.values = values == null ? new ArrayList<String>() : new ArrayList<String>(values);
    }

    /** Returns the first value, or null if the field has none. */
    public String getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    /** Returns the length of the longest value. */
    public int getMaxValueLength() {
        int max = 0;
        for (String value : values) {
            if (value != null && value.length() > max) {
                max = value.length();
            }
        }
        return max;
    }

    /** Returns the values joined into one string. */
    public String getStringRepresentationOfValue() {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /** Returns a copy of the field with its own list of values. */
    @Override
    public CommodityField clone() {
        return new CommodityField(name, values);
    }

    @Override
    public String toString() {
        return name + "=" + values;
    }
}
