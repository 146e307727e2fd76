package com.mitebex.apex.toolkit.scriptide.datamodel.workspace;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;

/**
 * A package version of the workspace.
 */
public interface WSPackageVersion extends WSItem, PackageVersion {

    /** Sets the revision. */
    void setRevision(Long revision);
}
