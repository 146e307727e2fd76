package com.mitebex.apex.model.scripts;

import com.mitebex.apex.model.location.Organization;

import java.util.Set;

/** A named package of script versions of an organization. */
public interface ScriptPackage
{
    long getId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    ScriptPackageType getType();

    void setType(ScriptPackageType type);

    Organization getOrganization();

    void setOrganization(Organization organization);

    Set<ScriptPackageVersion> getVersions();

    void setVersions(Set<ScriptPackageVersion> versions);
}
