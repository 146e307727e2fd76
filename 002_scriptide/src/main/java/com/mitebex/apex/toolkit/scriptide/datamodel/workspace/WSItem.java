package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import javax.swing.tree.TreeNode;

/**
 * An item of the workspace tree.
 */
public interface WSItem extends TreeNode {

    /** Returns the name. */
    String getName();

    /** Returns the text of the item in window titles. */
    String getTitleString();
}
