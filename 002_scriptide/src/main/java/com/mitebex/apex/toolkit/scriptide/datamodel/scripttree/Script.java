package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptType;

import javax.swing.tree.TreeNode;

/**
 * A script.
 */
public interface Script extends TreeNode {

    /** Returns the id. */
    Integer getId();

    /** Returns the name. */
    String getName();

    /** Returns the script type. */
    ScriptType getType();

    /** Returns the notes. */
    String getNotes();

    /** Returns the code. */
    String getContent();
}
