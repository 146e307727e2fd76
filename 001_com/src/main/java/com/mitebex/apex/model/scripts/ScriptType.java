package com.mitebex.apex.model.scripts;

/** The kinds of script held in a script package version. */
public enum ScriptType
{
    PROCESS, HANDLER, PRESENTATION, INTERACTION, CONTACT
}
