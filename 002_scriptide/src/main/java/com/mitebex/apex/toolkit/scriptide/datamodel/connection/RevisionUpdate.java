package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;

/**
 * A change of a package version's revision made by a check in.
 */
public class RevisionUpdate {

    private final PackageVersion version;

    private final long oldRevision;

    private final long newRevision;

    /** Creates the update of the version from the old to the new revision. */
    public RevisionUpdate(PackageVersion version, long oldRevision, long newRevision) {
        this.version = version;
        this.oldRevision = oldRevision;
        this.newRevision = newRevision;
    }

    /** Returns the version. */
    public PackageVersion getVersion() {
        return version;
    }

    /** Returns the revision before the check in. */
    public long getOldRevision() {
        return oldRevision;
    }

    /** Returns the revision after the check in. */
    public long getNewRevision() {
        return newRevision;
    }
}
