package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;

/**
 * The root of the workspace; its children are organizations.
 */
public interface WSRoot extends WSItem, Root {
}
