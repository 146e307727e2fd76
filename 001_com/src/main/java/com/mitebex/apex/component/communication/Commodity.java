package com.mitebex.apex.component.communication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of named fields (variables) that travels with events, notifications and responses.
 * Field names are matched without regard to case unless the commodity is case sensitive.
 */
public abstract class Commodity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Map<String, CommodityField> data = new LinkedHashMap<String, CommodityField>();
    private boolean caseSensitive;

    /** Returns the type of the commodity. */
    public abstract CommodityType getCommodityType();

    /** Returns the fields, by key. */
    public Map<String, CommodityField> getData() {
        return data;
    }

    /** Sets the fields, by key. */
    public void setData(Map<String, CommodityField> data) {
        this.data = data == null ? new LinkedHashMap<String, CommodityField>() : data;
    }

    /** Tells whether field names are matched with regard to case. */
    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    /** Sets whether field names are matched with regard to case. */
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    private String key(String name) {
        return name == null || caseSensitive ? name : name.toLowerCase();
    }

    /** Adds (or replaces) a field. */
    public void addData(CommodityField field) {
        data.put(key(field.getName()), field);
    }

    /** Adds (or replaces) the fields of another commodity. */
    public void addData(Commodity other) {
        if (other == null) {
            return;
        }
        for (CommodityField field : other.getData().values()) {
            addData((CommodityField) field.clone());
        }
    }

    /**
     * Adds (or replaces) a field with the given value: a collection gives one value per element,
     * anything else its string form.
     */
    public void addData(String name, Object value) {
        List<String> values = new ArrayList<String>();
        if (value instanceof Collection<?>) {
            for (Object element : (Collection<?>) value) {
                values.add(element == null ? null : String.valueOf(element));
            }
        } else if (value instanceof Object[]) {
            for (Object element : (Object[]) value) {
                values.add(element == null ? null : String.valueOf(element));
            }
        } else if (value != null) {
            values.add(String.valueOf(value));
        }
        addData(new CommodityField(name, values));
    }

    /** Tells whether a field of that name exists. */
    public boolean fieldExists(String name) {
        return data.containsKey(key(name));
    }

    /** Returns the field of that name, or null. */
    public CommodityField getField(String name) {
        return data.get(key(name));
    }

    /** Returns the values of the field, or an empty list. */
    public List<String> getStringListValue(String name) {
        CommodityField field = getField(name);
        return field == null ? new ArrayList<String>() : field.getValues();
    }

    /** Returns the first value of the field, or null. */
    public String getStringValue(String name) {
        CommodityField field = getField(name);
        return field == null ? null : field.getValue();
    }

    /** Returns the first value of the field as a number; 0 if the field is missing or empty. */
    public long getLongValue(String name) {
        String value = getStringValue(name);
        return value == null || value.trim().length() == 0 ? 0L : Long.parseLong(value.trim());
    }

    /** Returns the first value of the field as a number; 0 if the field is missing or empty. */
    public int getIntValue(String name) {
        String value = getStringValue(name);
        return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
    }

    /** Returns the first value of the field as a boolean. */
    public boolean getBooleanValue(String name) {
        return Boolean.parseBoolean(getStringValue(name));
    }

    /** Returns the fields one by one. */
    public Iterator<CommodityField> getVariables() {
        return data.values().iterator();
    }

    /** Returns the fields one by one. */
    public Iterator<CommodityField> getFieldIterator() {
        return getVariables();
    }

    /** Tells whether the commodity has no fields. */
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /** Drops the fields that have no value. */
    public void filterStringData() {
        for (Iterator<CommodityField> it = data.values().iterator(); it.hasNext();) {
            CommodityField field = it.next();
            if (field.getValues() == null || field.getValues().isEmpty()) {
                it.remove();
            }
        }
    }

    @Override
    public String toString() {
        return getCommodityType() + " " + data.values();
    }
}
