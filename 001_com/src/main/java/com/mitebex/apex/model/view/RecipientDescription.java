package com.mitebex.apex.model.view;

import com.mitebex.apex.model.devices.DeviceType;

import java.io.Serializable;

/** A light description of a recipient for lists and look-ups: id, searchable name and display name. */
public class RecipientDescription implements Serializable, Comparable<RecipientDescription>
{
    private static final long serialVersionUID = 1L;

    private Long id;
    private String searchableName;
    private String displayName;
    private DeviceType deviceType;
    private boolean active = true;

    /** Creates an empty description. */
    public RecipientDescription()
    {
    }

    /** Creates a description whose searchable name is its display name. */
    public RecipientDescription(Long id, String displayName)
    {
        this(id, displayName, displayName);
    }

    /** Creates a description. */
    public RecipientDescription(Long id, String searchableName, String displayName)
    {
        this.id = id;
        this.searchableName = searchableName;
        this.displayName = displayName;
    }

    /** Creates the description of a device. */
    public RecipientDescription(Long id, String searchableName, String displayName, DeviceType deviceType,
        boolean active)
    {
        this(id, searchableName, displayName);
        this.deviceType = deviceType;
        this.active = active;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getSearchableName()
    {
        return searchableName;
    }

    public void setSearchableName(String searchableName)
    {
        this.searchableName = searchableName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /** @return the kind of device described, or null for other recipients */
    public DeviceType getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType)
    {
        this.deviceType = deviceType;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /** Orders by display name, ignoring case. */
    public int compareTo(RecipientDescription other)
    {
        String mine = displayName == null ? "" : displayName;
        String theirs = other.displayName == null ? "" : other.displayName;
        return mine.compareToIgnoreCase(theirs);
    }

    @Override
    public String toString()
    {
        return displayName;
    }
}
