package com.mitebex.apex.services.view;

import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseComponentRegistry;
import com.mitebex.apex.licensing.LicensedComponent;

import java.util.Collection;

/**
 * Reads the installed licences and keeps the licence component registry.
 */
public interface LicenseService {

    /** Returns the registry of the licences in force. */
    LicenseComponentRegistry getLicenseComponentRegistry();

    /** Returns the components of the valid licences. */
    Collection<LicensedComponent> getAllLicensedComponents();

    /** Returns the licensed edition (version) component, or null. */
    LicensedComponent getLicensedVersionComponent();

    /** Looks for a valid edition licence among the installed ones and returns it, or null. */
    License setRightVersionLicense();

    /** Brings the quotas of the organizations within the licensed limits. */
    void adjustCompanyQuotas();
}
