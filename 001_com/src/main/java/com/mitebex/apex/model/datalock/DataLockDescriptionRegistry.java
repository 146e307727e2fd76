package com.mitebex.apex.model.datalock;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The lock descriptions that exist, by the kind of object they lock (configured as a bean). */
public class DataLockDescriptionRegistry
{
    private final Map<String, Set<ExternalDataLockDescription>> descriptions =
        new LinkedHashMap<String, Set<ExternalDataLockDescription>>();

    /** Adds a description under its object type. */
    public void register(ExternalDataLockDescription description)
    {
        Set<ExternalDataLockDescription> set = descriptions.get(description.getObjectType());
        if (set == null)
        {
            set = new HashSet<ExternalDataLockDescription>();
            descriptions.put(description.getObjectType(), set);
        }
        set.add(description);
    }

    /** @return the object types that can be locked, sorted */
    public Collection<String> getAllObjectType()
    {
        return new TreeSet<String>(descriptions.keySet());
    }

    /** @return the descriptions of the object type (empty if none) */
    public Set<ExternalDataLockDescription> getDescriptionsByObjectType(String objectType)
    {
        Set<ExternalDataLockDescription> set = descriptions.get(objectType);
        return set == null ? new HashSet<ExternalDataLockDescription>() : set;
    }
}
