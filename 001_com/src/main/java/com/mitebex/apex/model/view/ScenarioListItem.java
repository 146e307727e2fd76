package com.mitebex.apex.model.view;

import java.io.Serializable;

/** A row of the list of scenarios (messages) with what the viewing person may do with it. */
public class ScenarioListItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final long id;
    private final String name;
    private final String description;
    private final String ownerName;
    private final boolean scheduled;
    private final boolean viewable;
    private final boolean editable;
    private final boolean manageable;
    private final boolean active;

    /** Creates a row. */
    public ScenarioListItem(long id, String name, String description, String ownerName, boolean scheduled,
        boolean viewable, boolean editable, boolean manageable, boolean active)
    {
        this.id = id;
        this.name = name;
        this.description = description;
        this.ownerName = ownerName;
        this.scheduled = scheduled;
        this.viewable = viewable;
        this.editable = editable;
        this.manageable = manageable;
        this.active = active;
    }

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public boolean isScheduled()
    {
        return scheduled;
    }

    public boolean isViewable()
    {
        return viewable;
    }

    public boolean isEditable()
    {
        return editable;
    }

    public boolean isManageable()
    {
        return manageable;
    }

    public boolean isActive()
    {
        return active;
    }
}
