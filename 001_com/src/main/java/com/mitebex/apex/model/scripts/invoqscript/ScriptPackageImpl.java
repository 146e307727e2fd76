package com.mitebex.apex.model.scripts.invoqscript;

import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.scripts.ScriptPackage;
import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** A script package: a named set of versions of an organization. */
public class ScriptPackageImpl extends FoundationObject implements ScriptPackage, Serializable
{
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String description;
    private ScriptPackageType type;
    private Organization organization;
    private Set<ScriptPackageVersion> versions;

    /** Creates an empty package. */
    public ScriptPackageImpl()
    {
        super();
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public ScriptPackageType getType()
    {
        return type;
    }

    public void setType(ScriptPackageType type)
    {
        this.type = type;
    }

    public Organization getOrganization()
    {
        return organization;
    }

    public void setOrganization(Organization organization)
    {
        this.organization = organization;
    }

    public Set<ScriptPackageVersion> getVersions()
    {
        if (versions == null)
        {
            versions = new HashSet<ScriptPackageVersion>();
        }
        return versions;
    }

    public void setVersions(Set<ScriptPackageVersion> versions)
    {
        this.versions = versions;
    }
}
