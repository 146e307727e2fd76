package com.mitebex.apex.access;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;

import java.util.List;

/**
 * A permission that one administrative group may hold on another (view, edit, delete, use ...).
 */
public class AdministrativeGroupPermission extends AlarmPointAuditableModelObject {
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

    public List<Object> registerMyEquates() {
        return createEquatesList(getName());
    }

    /** Orders permissions by name. */
    public int compareTo(Object target) {
        return getName().compareTo(((AdministrativeGroupPermission) target).getName());
    }
}
