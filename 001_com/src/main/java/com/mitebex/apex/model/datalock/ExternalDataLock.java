package com.mitebex.apex.model.datalock;

import com.mitebex.apex.model.location.Organization;

/** A lock that keeps users from changing data that an outside system owns, unless they hold the override permission. */
public interface ExternalDataLock
{
    long getId();

    Organization getOrganization();

    /** @return the name of the locked data (see {@link ExternalDataLockDescription}) */
    String getName();

    /** @return what the lock limits */
    String getLimitation();

    /** @return the id of the permission that lets a user past the lock */
    Long getOverridePermission();
}
