package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * A version of a script package; its children are script type nodes.
 */
public interface PackageVersion extends TreeNode {

    /** Returns the id. */
    Integer getId();

    /** Returns the version label. */
    String getVersion();

    /** Returns the revision. */
    Long getRevision();

    /** Returns the package type. */
    ScriptPackageType getType();

    /** Returns the status. */
    ScriptPackageVersionStatus getStatus();

    /** Returns the notes. */
    String getNotes();

    /** Returns true if the version has no label. */
    boolean isUnlabelled();

    /** Returns the script type nodes. */
    @SuppressWarnings("rawtypes")
    Enumeration children();
}
