package com.mitebex.apex.model.scripts;

/** The life-cycle status of a script package version. */
public enum ScriptPackageVersionStatus
{
    DEVELOPMENT, PRODUCTION, ARCHIVE
}
