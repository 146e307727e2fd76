/*
 * Manages per-organization locks on external data by combining locks stored through the DAO with
 * lock descriptions held in the registry. Read paths turn each description for an object type into
 * a policy paired with its stored lock, if any, and group those policies under a type name from
 * the STRINGS table. getAffectingLocks instead filters the organization's stored locks by the
 * person's override permissions. Write paths go the other way, turning policies into stored locks
 * or deleting them. Both collaborators arrive through setters and must be set before any other
 * call, and a public static flag and AlarmPointObject.z are shared by every instance and can cut
 * several loops here short.
 */
package com.mitebex.apex.services.model;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ExternalDataLockDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.datalock.DataLockDescriptionRegistry;
import com.mitebex.apex.model.datalock.ExternalDataGroup;
import com.mitebex.apex.model.datalock.ExternalDataLock;
import com.mitebex.apex.model.datalock.ExternalDataLockDescription;
import com.mitebex.apex.model.datalock.ExternalDataLockImpl;
import com.mitebex.apex.model.datalock.ExternalDataLockPolicy;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExternalDataLockServiceImpl
        implements ExternalDataLockService {

    /**
     * Data access for stored locks; every read and write below goes through
     * getExternalDataLockDAO, so leaving this unset fails on first use.
     */
    private ExternalDataLockDAO externalDataLockDAO;
    /**
     * Source of lock descriptions and supported object types, read by getLocksForObject,
     * getAllSupportedObjects and getCompanyLockGroup.
     */
    private DataLockDescriptionRegistry dataLockDescriptionRegistry;

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * getActiveLocks(com.mitebex.apex.model.location.Organization)
     */
    @Override
    public List<ExternalDataLock> getActiveLocks(Organization organization) {
        // Delegates straight to the DAO; getAffectingLocks removes entries from the list returned
        // here.
        return getExternalDataLockDAO().getAllPersistedLocksForOrg(organization);
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * getAffectingLocks(com.mitebex.apex.model.Person)
     */
    @Override
    public List<ExternalDataLock> getAffectingLocks(Person person) {
        // When the static flag is nonzero the loop below stops after its first lock, leaving any
        // later locks in the result unfiltered.
        boolean isDebugObfuscated = flag != 0;
        Organization organization = person.getOrganization();
        List<ExternalDataLock> allOrgLocks = getActiveLocks(organization);
        Iterator<ExternalDataLock> allLocks = allOrgLocks.iterator();
        // Caches the DAO's override answer per permission id, so locks sharing a permission cost
        // one query. E.g. locks A and B with permission 5 and C with 7: A queries and, if true, is
        // removed and 5 maps to true; B is then removed from the cache alone; C queries afresh.
        Map<Long, Boolean> overrides = new HashMap<Long, Boolean>();
        while (allLocks.hasNext()) {
            ExternalDataLock lock = allLocks.next();
            Long overridePermision = lock.getOverridePermission();
            if (!overrides.containsKey(overridePermision)) {
                // calculate the override once per permission and remember it
                boolean permision = getExternalDataLockDAO().isPersonHasOverride(lock, person);
                overrides.put(overridePermision, permision);
                if (permision) {
                    // Removal goes through the iterator so the list can shrink while it is walked;
                    // what remains is the locks the person cannot override.
                    allLocks.remove();
                }
            }
            else if (overrides.get(overridePermision)) {
                allLocks.remove();
            }
            if (isDebugObfuscated) {
                break;
            }
        }
        return allOrgLocks;
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#getAllSupportedObjects()
     */
    @Override
    public Collection<String> getAllSupportedObjects() {
        // Delegates to the registry; getLockGroupForObjectType uses this to reject types the
        // registry does not know.
        return getDataLockDescriptionRegistry().getAllObjectType();
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * getLocksForObject(com.mitebex.apex.model.location.Organization, java.lang.String)
     */
    @Override
    public List<ExternalDataLockPolicy> getLocksForObject(final Organization organization,
                                                          final String objectType) {
        // Each description yields one policy; a nonzero static flag cuts this to the first
        // description.
        boolean isDebugObfuscated = flag != 0;
        Set<ExternalDataLockDescription> descriptionsByObjectType =
                getDataLockDescriptionRegistry().getDescriptionsByObjectType(objectType);
        List<ExternalDataLockPolicy> policies = new ArrayList<ExternalDataLockPolicy>();
        // A null set from the registry gives an empty list rather than an error.
        if (descriptionsByObjectType != null) {
            for (ExternalDataLockDescription desc : descriptionsByObjectType) {
                // The stored lock may be null when none exists; the policy receives it as is, and
                // saveOrUpdateLock likewise treats a null DAO result as no stored lock.
                ExternalDataLock persistedLockByName = getPersistedLock(organization, desc.getName());
                policies.add(new ExternalDataLockPolicy(organization, persistedLockByName, desc));
                if (isDebugObfuscated) {
                    break;
                }
            }
        }
        return policies;
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * getPersistedLock(com.mitebex.apex.model.location.Organization, java.lang.String)
     */
    @Override
    public ExternalDataLock getPersistedLock(Organization organization, String name) {
        // Thin pass-through to the DAO, also called by getLocksForObject once per description.
        ExternalDataLock persistedLockByName =
                getExternalDataLockDAO().getPersistedLockByName(organization, name);
        return persistedLockByName;
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * saveOrUpdateLock(com.mitebex.apex.model.datalock.ExternalDataLockPolicy)
     */
    @Override
    public void saveOrUpdateLock(ExternalDataLockPolicy policy) {
        // Four cases by stored lock and policy.isLocked(): stored and locked leaves the stored
        // lock untouched, limitation included; stored and unlocked deletes it; missing and locked
        // creates one; missing and unlocked does nothing.
        boolean isDebugObfuscated = flag != 0;
        Organization organization = policy.getOrganization();
        String name = policy.getName();
        ExternalDataLock persistedLockByName =
                getExternalDataLockDAO().getPersistedLockByName(organization, name);
        boolean locked = policy.isLocked();
        if (persistedLockByName != null) {
            if (locked) {
                return;
            }
            else {
                getExternalDataLockDAO().removeLock(persistedLockByName);
                // Only after a deletion, and only with a nonzero flag, is AlarmPointObject.z
                // flipped; getCompanyLockGroup reads that value.
                if (isDebugObfuscated) {
                    // toggles the shared flag
                    AlarmPointObject.z = !AlarmPointObject.z;
                }
            }
        }
        // there is no existed lock
        if (locked) {
            String limitation = policy.getLimitation();
            long overridePermission = policy.getOverridePermission();
            // The new lock copies organization, name, limitation and override permission from the
            // policy; because a stored, locked policy returned early, this path runs only when
            // nothing was stored.
            ExternalDataLockImpl lock = new ExternalDataLockImpl(organization,
                                                                 name,
                                                                 limitation,
                                                                 overridePermission);
            getExternalDataLockDAO().saveOrUpdateLock(lock);
        }
    }

    /* (non-Javadoc)
     * @see com.mitebex.apex.services.model.ExternalDataLockService#
     * saveOrUpdateLockGroup(com.mitebex.apex.model.datalock.ExternalDataGroup)
     */
    @Override
    public void saveOrUpdateLockGroup(ExternalDataGroup group) {
        boolean isDebugObfuscated = flag != 0;
        // Applies each policy in group order through saveOrUpdateLock; a nonzero flag stops after
        // the first.
        for (ExternalDataLockPolicy policy : group.getLocks()) {
            saveOrUpdateLock(policy);
            if (isDebugObfuscated) {
                break;
            }
        }
    }

    public ExternalDataLockDAO getExternalDataLockDAO() {
        return externalDataLockDAO;
    }

    public void setExternalDataLockDAO(ExternalDataLockDAO externalDataLockDAO) {
        this.externalDataLockDAO = externalDataLockDAO;
    }

    public DataLockDescriptionRegistry getDataLockDescriptionRegistry() {
        return dataLockDescriptionRegistry;
    }

    public void setDataLockDescriptionRegistry(DataLockDescriptionRegistry dataLockDescriptionRegistry) {
        this.dataLockDescriptionRegistry = dataLockDescriptionRegistry;
    }

    @Override
    public ExternalDataGroup getCompanyLockGroup(Organization organization) {
        // The flag is read once so the loop sees a single value even if it changes meanwhile, and
        // the increment below is computed from that copy.
        int flagValue = flag;
        List<ExternalDataLockPolicy> policies = new ArrayList<ExternalDataLockPolicy>();
        // Concatenates the policies of every supported object type into one company group, in the
        // registry's iteration order.
        for (String objectType : getDataLockDescriptionRegistry().getAllObjectType()) {
            policies.addAll(getLocksForObject(organization, objectType));
            if (flagValue != 0) {
                break;
            }
        }
        ExternalDataGroup group = new ExternalDataGroup(STRINGS[9], policies);
        // While AlarmPointObject.z is true, each call raises the flag by one, so from then on the
        // loops in this class break after their first element.
        if (AlarmPointObject.z) {
            flag = flagValue + 1;
        }
        return group;
    }

    @Override
    public ExternalDataGroup getEmailDeviceLockGroup(Organization organization) {
        // Each typed getter uses one fixed STRINGS entry as both the object type passed to
        // getLocksForObject and the group's name.
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[10]);
        return new ExternalDataGroup(STRINGS[10], locksForObject);
    }

    @Override
    public ExternalDataGroup getGenericDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[2]);
        return new ExternalDataGroup(STRINGS[2], locksForObject);
    }

    @Override
    public ExternalDataGroup getGroupLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[6]);
        return new ExternalDataGroup(STRINGS[6], locksForObject);
    }

    @Override
    public ExternalDataGroup getIMDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[5]);
        return new ExternalDataGroup(STRINGS[5], locksForObject);
    }

    @Override
    public ExternalDataGroup getNumericPagerDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[7]);
        return new ExternalDataGroup(STRINGS[7], locksForObject);
    }

    @Override
    public ExternalDataGroup getPersonLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[0]);
        return new ExternalDataGroup(STRINGS[0], locksForObject);
    }

    @Override
    public ExternalDataGroup getTeamLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[8]);
        return new ExternalDataGroup(STRINGS[8], locksForObject);
    }

    @Override
    public ExternalDataGroup getTextPagerDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[4]);
        return new ExternalDataGroup(STRINGS[4], locksForObject);
    }

    @Override
    public ExternalDataGroup getTextPhoneDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[3]);
        return new ExternalDataGroup(STRINGS[3], locksForObject);
    }

    @Override
    public ExternalDataGroup getVoiceDeviceLockGroup(Organization organization) {
        List<ExternalDataLockPolicy> locksForObject = getLocksForObject(organization, STRINGS[1]);
        return new ExternalDataGroup(STRINGS[1], locksForObject);
    }

    @Override
    public ExternalDataGroup getLockGroupForObjectType(Organization organization, String objectType) {
        List<ExternalDataLockPolicy> locks = new ArrayList<ExternalDataLockPolicy>();
        // Empty or unsupported types yield a group carrying that type name and an empty list, so
        // callers never receive null.
        if (!StringUtility.isEmptyString(objectType)) {
            if (getAllSupportedObjects().contains(objectType)) {
                locks = getLocksForObject(organization, objectType);
            }
        }
        return new ExternalDataGroup(objectType, locks);
    }

    /**
     * Public and shared by all instances; zero lets loops run fully, while any other value makes
     * several loops here stop after one element.
     */
    public static int flag;

    /**
     * Object-type names indexed 0 to 10, filled once by the static block below and read by the
     * typed group getters.
     */
    private static final String[] STRINGS;

    // decodes the object type names by XOR-ing each char with a five-step mask
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] holders = new String[11];
        // Each char is XORed with a mask chosen by its position mod 5, cycling 71, 5, 21, 77, 115;
        // e.g. index 7 gives 7 % 5 = 2 and mask 21. Because XOR undoes itself, running the same
        // cycle again restores the input.
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] working = encoded[slot].toCharArray();
            for (int index = 0; index < working.length; index++) {
                int mask;
                switch (index % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                working[index] = (char) (working[index] ^ mask);
            }
            // Interning makes equal type names share one String instance.
            holders[slot] = new String(working).intern();
        }
        STRINGS = holders;
    }

}
