package com.mitebex.apex.licensing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The licences in force, by component. Only licences that are active, not expired and not disabled
 * count as valid.
 */
public class LicenseComponentRegistry {
    private final Map<LicensedComponent, License> licenses = new LinkedHashMap<LicensedComponent, License>();

    /** Adds a licence; it replaces the licence of the same component. */
    public synchronized void addLicense(License license) {
        licenses.put(license.getLicensedComponent(), license);
    }

    /** Removes a licence. */
    public synchronized void removeLicense(License license) {
        if (license != null && licenses.get(license.getLicensedComponent()) == license) {
            licenses.remove(license.getLicensedComponent());
        }
    }

    /** Returns the licence of the component, or null. */
    public synchronized License getLicense(LicensedComponent component) {
        return licenses.get(component);
    }

    private static boolean isValid(License license) {
        return license != null && license.isActive() && !license.isExpired() && !license.isDisabled();
    }

    /** Tells whether a valid licence of the component is registered. */
    public synchronized boolean hasLicenseComponent(LicensedComponent component) {
        return isValid(licenses.get(component));
    }

    /** Returns the value of the licence of the component, or null if none is registered. */
    public synchronized Integer getIntegerValue(LicensedComponent component) {
        License license = licenses.get(component);
        return license == null ? null : license.getValue();
    }

    /** Returns the value of the licence of the component if it is valid, else 0. */
    public synchronized Integer getIntegerValidValue(LicensedComponent component) {
        License license = licenses.get(component);
        return isValid(license) ? license.getValue() : Integer.valueOf(0);
    }

    /** Returns the ids of the components of the valid licences. */
    public synchronized Collection<Integer> getAllLicenseIds() {
        Collection<Integer> ids = new ArrayList<Integer>();
        for (License license : licenses.values()) {
            if (isValid(license)) {
                ids.add(Integer.valueOf(license.getLicensedComponent().getId()));
            }
        }
        return ids;
    }

    /** Returns the components of the valid licences. */
    public synchronized Collection<LicensedComponent> getAllLicensedComponents() {
        Collection<LicensedComponent> components = new ArrayList<LicensedComponent>();
        for (License license : licenses.values()) {
            if (isValid(license)) {
                components.add(license.getLicensedComponent());
            }
        }
        return components;
    }

    /** Returns the registered edition (version) licence, or null. */
    public synchronized License getVersionLicense() {
        for (License license : licenses.values()) {
            if (license.isVersion()) {
                return license;
            }
        }
        return null;
    }

    /** Returns the edition component of the valid edition licence, or null if no edition is licensed. */
    public synchronized LicensedComponent getLicensedVersionComponent() {
        License license = getVersionLicense();
        return isValid(license) ? license.getLicensedComponent() : null;
    }

    /** Tells whether the valid licences allow more than one organization. */
    public synchronized boolean isMultiTenantLicense() {
        License license = licenses.get(LicensedComponent.NUMBER_OF_ORGS);
        return isValid(license) && (license.isUnlimited() || license.getValue().intValue() > 1);
    }
}
