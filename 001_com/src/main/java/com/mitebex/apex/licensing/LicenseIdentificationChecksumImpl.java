package com.mitebex.apex.licensing;

import java.io.Serializable;
import java.util.Date;

/**
 * LicenseIdentificationChecksum bean.
 */
public class LicenseIdentificationChecksumImpl implements LicenseIdentificationChecksum, Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String encodedMessage;
    private Date installDate;

    /** Returns the id. */
    public long getId() {
        return id;
    }

    /** Sets the id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the encoded identification message. */
    public String getEncodedMessage() {
        return encodedMessage;
    }

    /** Sets the encoded identification message. */
    public void setEncodedMessage(String encodedMessage) {
        this.encodedMessage = encodedMessage;
    }

    /** Returns the install date. */
    public Date getInstallDate() {
        return installDate;
    }

    /** Sets the install date. */
    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }
}
