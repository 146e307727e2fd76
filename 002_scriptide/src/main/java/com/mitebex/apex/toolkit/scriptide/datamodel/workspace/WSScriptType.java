package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.model.scripts.ScriptType;

/**
 * Groups the workspace scripts of one type under a package version.
 */
public interface WSScriptType extends WSItem {

    /** Returns the script type. */
    ScriptType getType();
}
