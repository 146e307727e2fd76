package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.datalock.ExternalDataLock;
import com.mitebex.apex.model.location.Organization;
import java.util.List;

/** Data access operations, implemented by ExternalDataLockDAOImpl. */
public interface ExternalDataLockDAO
{
    /** Get all persisted locks for org. */
    List<ExternalDataLock> getAllPersistedLocksForOrg(Organization organization);

    /** Get persisted lock by name. */
    ExternalDataLock getPersistedLockByName(Organization organization, String lockName);

    /** Is person has override. */
    boolean isPersonHasOverride(ExternalDataLock tLock, Person person);

    /** Remove lock. */
    void removeLock(ExternalDataLock lockToRemove);

    /** Save or update lock. */
    void saveOrUpdateLock(ExternalDataLock lock);
}
