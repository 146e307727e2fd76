package com.mitebex.apex.model.scripts.invoqscript;

import com.mitebex.apex.model.scripts.Script;
import com.mitebex.apex.model.scripts.ScriptPackage;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** One version of a script package and its scripts. */
public class ScriptPackageVersionImpl extends FoundationObject implements ScriptPackageVersion, Serializable
{
    private static final long serialVersionUID = 1L;

    private long id;
    private String version;
    private long revision;
    private String notes;
    private ScriptPackageVersionStatus status = ScriptPackageVersionStatus.DEVELOPMENT;
    private ScriptPackage scriptPackage;
    private Set<Script> scripts;

    /** Creates an empty version. */
    public ScriptPackageVersionImpl()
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

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public long getRevision()
    {
        return revision;
    }

    public void setRevision(long revision)
    {
        this.revision = revision;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public ScriptPackageVersionStatus getStatus()
    {
        return status;
    }

    public void setStatus(ScriptPackageVersionStatus status)
    {
        this.status = status;
    }

    public ScriptPackage getScriptPackage()
    {
        return scriptPackage;
    }

    public void setScriptPackage(ScriptPackage scriptPackage)
    {
        this.scriptPackage = scriptPackage;
    }

    public Set<Script> getScripts()
    {
        if (scripts == null)
        {
            scripts = new HashSet<Script>();
        }
        return scripts;
    }

    public void setScripts(Set<Script> scripts)
    {
        this.scripts = scripts;
    }

    /** Adds a script and makes this version its owner. */
    public void addScript(Script script)
    {
        script.setScriptPackageVersion(this);
        getScripts().add(script);
    }

    public List<Script> getScriptsByType(ScriptType type)
    {
        List<Script> result = new ArrayList<Script>();
        for (Script script : getScripts())
        {
            if (script.getType() == type)
            {
                result.add(script);
            }
        }
        return result;
    }

    public Script getScript(String name, ScriptType type)
    {
        for (Script script : getScriptsByType(type))
        {
            if (script.getName() != null && script.getName().equals(name))
            {
                return script;
            }
        }
        return null;
    }
}
