package com.quabelor.reb.client.group;

import java.io.Serializable;

/** Filter of the group list: parts of name and description, and a supervisor. */
public class GroupsFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private Long supervisorId;

    /** Returns the part of the name to look for, or null. */
    public String getName() {
        return name;
    }

    /** Sets the part of the name to look for, or null. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the part of the description to look for, or null. */
    public String getDescription() {
        return description;
    }

    /** Sets the part of the description to look for, or null. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the supervisor id, or null. */
    public Long getSupervisorId() {
        return supervisorId;
    }

    /** Sets the supervisor id, or null. */
    public void setSupervisorId(Long supervisorId) {
        this.supervisorId = supervisorId;
    }
}
