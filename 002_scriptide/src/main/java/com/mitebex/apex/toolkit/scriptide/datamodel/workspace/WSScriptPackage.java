package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;

/**
 * A script package of the workspace.
 */
public interface WSScriptPackage extends WSItem, ScriptPackage {
}
