package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

/**
 * Kind of a workspace file: the saved workspace (scripts point at their code files) or an export
 * (scripts carry their code).
 */
public enum FileType {
    /** The saved workspace. */
    save,
    /** An exported workspace. */
    export;
}
