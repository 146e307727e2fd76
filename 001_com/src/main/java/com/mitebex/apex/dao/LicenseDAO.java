package com.mitebex.apex.dao;

import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseIdentificationChecksum;
import java.util.Collection;

/** Data access operations, implemented by LicenseDAOImpl. */
public interface LicenseDAO
{
    /** Get all licenses count. */
    int getAllLicensesCount();

    /** Get all licenses. */
    Collection<License> getAllLicenses();

    /** Get license identification checksum. */
    Collection<LicenseIdentificationChecksum> getLicenseIdentificationChecksum();

    /** Get all expired licenses. */
    Collection<License> getAllExpiredLicenses();

    /** Get all active licenses. */
    Collection<License> getAllActiveLicenses();

    /** Update identification checksum. */
    void updateIdentificationChecksum(LicenseIdentificationChecksum identchecksum, String licenseinstalldate);

    /** Delete license. */
    void deleteLicense(License license);

    /** Save new license. */
    void saveNewLicense(String licenseCode, String licenseinstalldate);

    /** New primary key. */
    long newPrimaryKey();

    /** Get encoded install date. */
    String getEncodedInstallDate(String licenseCode);

    /** Set license to active. */
    int setLicenseToActive(String licenseCode);
}
