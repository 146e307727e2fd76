package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptPackageType;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * A script package; its children are package versions.
 */
public interface ScriptPackage extends TreeNode {

    /** Returns the id. */
    Integer getId();

    /** Returns the name. */
    String getName();

    /** Returns the package type. */
    ScriptPackageType getType();

    /** Returns the description. */
    String getDescription();

    /** Returns the package versions. */
    @SuppressWarnings("rawtypes")
    Enumeration children();
}
