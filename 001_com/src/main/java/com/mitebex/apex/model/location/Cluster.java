package com.mitebex.apex.model.location;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A cluster of server nodes that serves sites.
 */
public class Cluster extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }
}
