package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A global setting of the installation: a name and a value.
 */
public class GlobalConstantsImpl extends AlarmPointModelObject implements GlobalConstants {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;
    private String description;

    /** Returns the name. */
    @Override
    public String getName() {
        return name;
    }

    /** Sets the name. */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the value. */
    @Override
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    @Override
    public void setValue(String value) {
        this.value = value;
    }

    /** Returns the description. */
    @Override
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }
}
