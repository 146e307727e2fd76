package com.mitebex.apex.model.scripts;

/** The kinds of script package. */
public enum ScriptPackageType
{
    BUSINESS, CALLOUT, CALLIN
}
