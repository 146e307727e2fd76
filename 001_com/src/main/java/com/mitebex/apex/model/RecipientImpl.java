package com.mitebex.apex.model;

import com.mitebex.apex.model.devices.DeviceName;
import com.mitebex.apex.model.location.Organization;

/**
 * Base of the recipients: target name, category, organization and the logical delete flag.
 */
public class RecipientImpl extends AlarmPointModelObject implements Recipient {

    private static final long serialVersionUID = 1L;

    private String targetName;
    private RecipientCategory category;
    private Organization organization;
    private boolean deleted;

    @Override
    public String getTargetName() {
        return targetName;
    }

    @Override
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public RecipientCategory getCategory() {
        return category;
    }

    @Override
    public void setCategory(RecipientCategory category) {
        this.category = category;
    }

    @Override
    public String getCategoryName() {
        return category == null ? "" : category.getFormattedName();
    }

    @Override
    public DeviceName getDeviceName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return getTargetName();
    }

    @Override
    public String getNotificationTargetName() {
        return getTargetName();
    }

    @Override
    public Organization getOrganization() {
        return organization;
    }

    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    @Override
    public boolean isDevice() {
        return category == RecipientCategory.DEVICE;
    }

    @Override
    public boolean isPerson() {
        return category == RecipientCategory.PERSON;
    }

    @Override
    public boolean isNew() {
        return getId() == 0;
    }

    @Override
    public boolean getIsDeleted() {
        return deleted;
    }

    @Override
    public void setIsDeleted(boolean value) {
        this.deleted = value;
    }

    /** Recipients are unique by organization and target name. */
    @Override
    public java.util.List<Object> registerMyEquates() {
        return getTargetName() == null ? null : createEquatesList(getOrganization(), getTargetName().toLowerCase());
    }
}
