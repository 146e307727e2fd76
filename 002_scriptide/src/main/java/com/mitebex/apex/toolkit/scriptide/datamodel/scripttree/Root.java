package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * The root of a script tree; its children are organizations.
 */
public interface Root extends TreeNode {

    /** Returns the name. */
    String getName();

    /** Returns the organizations. */
    @SuppressWarnings("rawtypes")
    Enumeration children();
}
