package com.mitebex.apex.licensing;

import java.io.Serializable;
import java.util.Date;

/**
 * License bean.
 */
public class LicenseImpl implements License, Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String encodedLicense;
    private LicensedComponent licensedComponent;
    private Integer value;
    private Date expiry;
    private Date installDate;
    private LicenseStatus status;

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the encoded licence code. */
    public String getEncodedLicense() {
        return encodedLicense;
    }

    /** Sets the encoded licence code. */
    public void setEncodedLicense(String encodedLicense) {
        this.encodedLicense = encodedLicense;
    }

    /** Returns the licensed component. */
    public LicensedComponent getLicensedComponent() {
        return licensedComponent;
    }

    /** Sets the licensed component. */
    public void setLicensedComponent(LicensedComponent licensedComponent) {
        this.licensedComponent = licensedComponent;
    }

    /** Returns the value. */
    public Integer getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(Integer value) {
        this.value = value;
    }

    /** Returns the expiry date, or null if the licence never expires. */
    public Date getExpiry() {
        return expiry;
    }

    /** Sets the expiry date. */
    public void setExpiry(Date expiry) {
        this.expiry = expiry;
    }

    /** Returns the install date. */
    public Date getInstallDate() {
        return installDate;
    }

    /** Sets the install date. */
    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    /** Returns the status. */
    public LicenseStatus getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(LicenseStatus status) {
        this.status = status;
    }

    /** Tells whether the status is active. */
    public boolean isActive() {
        return status == LicenseStatus.ACTIVE;
    }

    /** Tells whether the expiry date has passed. */
    public boolean isExpired() {
        return expiry != null && expiry.before(new Date());
    }

    /** Tells whether the licence value switches the component off. */
    public boolean isDisabled() {
        return value == null || value.intValue() == 0;
    }

    /** Tells whether the licence sets no limit. */
    public boolean isUnlimited() {
        return value != null && value.intValue() == UNLIMITED;
    }

    /** Tells whether the licence grants an edition of the product. */
    public boolean isVersion() {
        return licensedComponent != null && licensedComponent.isVersion();
    }

    /** Tells whether the given count reaches the licensed limit. */
    public boolean meetsOrExceedsValue(int count) {
        return !isUnlimited() && (value == null || count >= value.intValue());
    }

    @Override
    public String toString() {
        return licensedComponent + "=" + value + (expiry == null ? "" : " until " + expiry) + " " + status;
    }
}
