package com.mitebex.apex.model;

import com.mitebex.apex.model.devices.DeviceName;
import com.mitebex.apex.model.location.Organization;

/**
 * A target of notifications: a person, a device, a group or a team.
 */
public interface Recipient extends DurableModelObject {

    /** Returns the database id. */
    long getId();

    /** Returns the target name, unique in the organization. */
    String getTargetName();

    /** Sets the target name. */
    void setTargetName(String targetName);

    /** Returns the kind of recipient. */
    RecipientCategory getCategory();

    /** Sets the kind of recipient. */
    void setCategory(RecipientCategory category);

    /** Returns the display name of the kind of recipient. */
    String getCategoryName();

    /** Returns the device name of a device recipient, null for other recipients. */
    DeviceName getDeviceName();

    /** Returns the name to display. */
    String getDisplayName();

    /** Returns the name under which notifications address this recipient. */
    String getNotificationTargetName();

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);

    /** Returns true for a device. */
    boolean isDevice();

    /** Returns true for a person. */
    boolean isPerson();

    /** Returns true if the recipient is not saved yet. */
    boolean isNew();
}
