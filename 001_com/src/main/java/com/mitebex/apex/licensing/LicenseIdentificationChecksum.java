package com.mitebex.apex.licensing;

import java.util.Date;

/**
 * The stored identification checksum of an installation, with its install date.
 */
public interface LicenseIdentificationChecksum {

    /** Returns the id. */
    long getId();

    /** Returns the encoded identification message. */
    String getEncodedMessage();

    /** Returns the install date. */
    Date getInstallDate();
}
