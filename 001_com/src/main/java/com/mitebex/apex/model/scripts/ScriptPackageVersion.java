package com.mitebex.apex.model.scripts;

import java.util.List;
import java.util.Set;

/** One version of a script package, holding its scripts. */
public interface ScriptPackageVersion
{
    long getId();

    String getVersion();

    void setVersion(String version);

    long getRevision();

    void setRevision(long revision);

    String getNotes();

    void setNotes(String notes);

    ScriptPackageVersionStatus getStatus();

    void setStatus(ScriptPackageVersionStatus status);

    ScriptPackage getScriptPackage();

    void setScriptPackage(ScriptPackage scriptPackage);

    Set<Script> getScripts();

    void setScripts(Set<Script> scripts);

    /** Adds a script to this version. */
    void addScript(Script script);

    /** @return the scripts of the given type */
    List<Script> getScriptsByType(ScriptType type);

    /** @return the script of the given type and name, or null */
    Script getScript(String name, ScriptType type);
}
