package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * An organization; its children are script packages.
 */
public interface Organization extends TreeNode {

    /** Returns the id. */
    Integer getId();

    /** Returns the name. */
    String getName();

    /** Returns the script packages. */
    @SuppressWarnings("rawtypes")
    Enumeration children();
}
