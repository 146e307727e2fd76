package com.mitebex.apex.services.model;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.datalock.ExternalDataGroup;
import com.mitebex.apex.model.datalock.ExternalDataLock;
import com.mitebex.apex.model.datalock.ExternalDataLockPolicy;
import com.mitebex.apex.model.location.Organization;
import java.util.Collection;
import java.util.List;

/**
 * Reads and saves the locks that keep externally managed data from being changed.
 */
public interface ExternalDataLockService {

    /** Returns the active locks. */
    List<ExternalDataLock> getActiveLocks(Organization organization);

    /** Returns the affecting locks. */
    List<ExternalDataLock> getAffectingLocks(Person person);

    /** Returns the all supported objects. */
    Collection<String> getAllSupportedObjects();

    /** Returns the locks for object. */
    List<ExternalDataLockPolicy> getLocksForObject(final Organization organization, final String objectType);

    /** Returns the persisted lock. */
    ExternalDataLock getPersistedLock(Organization organization, String name);

    /** Saves or updates the lock. */
    void saveOrUpdateLock(ExternalDataLockPolicy policy);

    /** Saves or updates the lock group. */
    void saveOrUpdateLockGroup(ExternalDataGroup group);

    /** Returns the company lock group. */
    ExternalDataGroup getCompanyLockGroup(Organization organization);

    /** Returns the email device lock group. */
    ExternalDataGroup getEmailDeviceLockGroup(Organization organization);

    /** Returns the generic device lock group. */
    ExternalDataGroup getGenericDeviceLockGroup(Organization organization);

    /** Returns the group lock group. */
    ExternalDataGroup getGroupLockGroup(Organization organization);

    /** Returns the imdevice lock group. */
    ExternalDataGroup getIMDeviceLockGroup(Organization organization);

    /** Returns the numeric pager device lock group. */
    ExternalDataGroup getNumericPagerDeviceLockGroup(Organization organization);

    /** Returns the person lock group. */
    ExternalDataGroup getPersonLockGroup(Organization organization);

    /** Returns the team lock group. */
    ExternalDataGroup getTeamLockGroup(Organization organization);

    /** Returns the text pager device lock group. */
    ExternalDataGroup getTextPagerDeviceLockGroup(Organization organization);

    /** Returns the text phone device lock group. */
    ExternalDataGroup getTextPhoneDeviceLockGroup(Organization organization);

    /** Returns the voice device lock group. */
    ExternalDataGroup getVoiceDeviceLockGroup(Organization organization);

    /** Returns the lock group for object type. */
    ExternalDataGroup getLockGroupForObjectType(Organization organization, String objectType);
}
