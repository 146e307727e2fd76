package com.mitebex.apex.licensing;

import java.util.Date;

/**
 * An installed licence: the component it grants, its value (a count, -1 for unlimited, 0 for disabled),
 * its expiry and status.
 */
public interface License {

    /** The value of an unlimited licence. */
    int UNLIMITED = -1;

    /** Returns the id. */
    long getId();

    /** Sets the id. */
    void setId(long id);

    /** Returns the encoded licence code. */
    String getEncodedLicense();

    /** Sets the encoded licence code. */
    void setEncodedLicense(String encodedLicense);

    /** Returns the licensed component. */
    LicensedComponent getLicensedComponent();

    /** Sets the licensed component. */
    void setLicensedComponent(LicensedComponent licensedComponent);

    /** Returns the value. */
    Integer getValue();

    /** Sets the value. */
    void setValue(Integer value);

    /** Returns the expiry date, or null if the licence never expires. */
    Date getExpiry();

    /** Sets the expiry date. */
    void setExpiry(Date expiry);

    /** Returns the install date. */
    Date getInstallDate();

    /** Sets the install date. */
    void setInstallDate(Date installDate);

    /** Returns the status. */
    LicenseStatus getStatus();

    /** Sets the status. */
    void setStatus(LicenseStatus status);

    /** Tells whether the status is active. */
    boolean isActive();

    /** Tells whether the expiry date has passed. */
    boolean isExpired();

    /** Tells whether the licence value switches the component off. */
    boolean isDisabled();

    /** Tells whether the licence sets no limit. */
    boolean isUnlimited();

    /** Tells whether the licence grants an edition of the product. */
    boolean isVersion();

    /** Tells whether the given count reaches the licensed limit. */
    boolean meetsOrExceedsValue(int count);
}
