package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Set;

/**
 * A custom field of an organization's people: its type, bounds (length or value) and list values.
 */
public interface CustomField extends Comparable<CustomField> {

    /** Returns the database id. */
    long getId();

    /** Sets the name. */
    void setName(String name);

    /** Returns the name. */
    String getName();

    /** Sets the type. */
    void setEnumType(CustomType type);

    /** Sets the type by name. */
    void setType(String typeName);

    /** Sets the type. */
    void setType(CustomType type);

    /** Returns the type (STRING if none is set). */
    CustomType getEnumType();

    /** Returns the type name with an initial capital. */
    String getType();

    /** Returns true if a value is required. */
    boolean isMandatory();

    /** Sets whether a value is required. */
    void setMandatory(boolean mandatory);

    /** Returns true if a value is required. */
    boolean getMandatory();

    /** Returns the display order. */
    Integer getDisplayOrder();

    /** Sets the display order. */
    void setDisplayOrder(Integer displayOrder);

    /** Orders fields by display order, then name. */
    @Override
    int compareTo(CustomField customField);

    /** Returns the values of a list field. */
    Set<String> getValues();

    /** Sets the values of a list field. */
    void setValues(Set<String> values);

    /** Returns true for a list field. */
    boolean isListType();

    /** Adds a list value. */
    void addValue(String value);

    /** Adds list values. */
    void addValues(Collection<String> values);

    /** Removes a list value. */
    void removeValue(String value);

    /** Removes list values. */
    void removeValues(Collection<String> values);

    /** Returns the upper bound as text. */
    String getMax();

    /** Returns the upper bound. */
    int getMaxValue();

    /** Sets the upper bound. */
    void setMax(String max);

    /** Returns the lower bound as text. */
    String getMin();

    /** Returns the lower bound. */
    int getMinValue();

    /** Sets the lower bound. */
    void setMin(String min);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns true if the value is valid for the field's type and bounds. */
    boolean validateValue(String value);

    /** Returns the key of the field in an outside system. */
    String getExternalKey();

    /** Sets the key of the field in an outside system. */
    void setExternalKey(String externalKey);

    /** Returns true if an outside system owns the field. */
    boolean isExternallyOwned();

    /** Sets whether an outside system owns the field. */
    void setExternallyOwned(boolean externallyOwned);

    /** Returns the time of the last synchronization. */
    Timestamp getLastSyncDate();

    /** Sets the time of the last synchronization. */
    void setLastSyncDate(Timestamp lastSyncDate);

    /** Returns true if the field is not saved yet. */
    boolean isNew();
}
