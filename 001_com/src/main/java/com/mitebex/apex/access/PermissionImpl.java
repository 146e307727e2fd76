package com.mitebex.apex.access;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

/**
 * Permission bean.
 */
public class PermissionImpl extends AlarmPointAuditableModelObject implements Permission {
    private static final long serialVersionUID = 1L;

    private static final Comparator<Permission> DESCRIPTION_COMPARATOR = new Comparator<Permission>() {
        public int compare(Permission p1, Permission p2) {
            String d1 = p1.getDescription() == null ? "" : p1.getDescription();
            String d2 = p2.getDescription() == null ? "" : p2.getDescription();
            return d1.compareToIgnoreCase(d2);
        }
    };

    private String name;
    private String description;
    private boolean visible = true;
    private Integer licenseTieInId;

    /** Returns a comparator that orders permissions by description. */
    public static Comparator<Permission> getPermissionDescriptionComparator() {
        return DESCRIPTION_COMPARATOR;
    }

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

    /** Tells whether the permission is shown in the user interface. */
    public boolean isVisible() {
        return visible;
    }

    /** Sets whether the permission is shown in the user interface. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Returns the licence component id the permission is tied to. */
    public Integer getLicenseTieInId() {
        return licenseTieInId;
    }

    /** Sets the licence component id the permission is tied to. */
    public void setLicenseTieInId(Integer licenseTieInId) {
        this.licenseTieInId = licenseTieInId;
    }

    /** Tells whether the permission is tied to a licence component. */
    public boolean isLicensed() {
        return getLicenseTieInId() != null && getLicenseTieInId() != 0;
    }

    /** Tells whether one of the given licence component ids licenses the permission. */
    public boolean isLicensedBy(Collection<Integer> systemLicenseComponents) {
        if (systemLicenseComponents == null) return false;
        return systemLicenseComponents.contains(getLicenseTieInId());
    }

    public List<Object> registerMyEquates() {
        return createEquatesList(getName());
    }

    /** Orders permissions by name. */
    public int compareTo(Object target) {
        return getName().compareToIgnoreCase(((Permission) target).getName());
    }
}
