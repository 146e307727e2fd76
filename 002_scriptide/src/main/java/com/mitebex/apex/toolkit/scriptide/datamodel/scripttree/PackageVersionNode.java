package com.mitebex.apex.toolkit.scriptide.datamodel.scripttree;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;

import org.w3c.dom.Element;

/**
 * Package version node.
 */
public class PackageVersionNode extends Node implements PackageVersion {

    private static final long serialVersionUID = 1L;

    /** Element name. */
    public static final String TAG = "version";

    /** Property of the revision. */
    private static final String REVISION = "revision";

    /** Property of the package type. */
    private static final String TYPE = "type";

    /** Property of the status. */
    private static final String STATUS = "status";

    /** Property of the notes. */
    private static final String NOTES = "notes";

    /** Creates a version as the server lists it. */
    public PackageVersionNode(Integer id, String version, Long revision, ScriptPackageType type,
            ScriptPackageVersionStatus status, String notes) {
        setId(id);
        setVersion(version);
        setRevision(revision);
        setType(type);
        setStatus(status);
        setNotes(notes);
    }

    /** Creates a version of the workspace, at revision 0. */
    public PackageVersionNode(Long id, String version, ScriptPackageVersionStatus status, String notes,
            ScriptPackageType type) {
        this(id == null ? null : Integer.valueOf(id.intValue()), version, Long.valueOf(0L), type, status, notes);
    }

    /** Creates a version from its element. */
    public PackageVersionNode(Element source) {
        super(source);
    }

    /** Returns the version label. */
    @Override
    public String getName() {
        return getVersion();
    }

    public String getVersion() {
        return super.getName();
    }

    /** Sets the version label. */
    public void setVersion(String version) {
        setName(version);
    }

    public Long getRevision() {
        String revision = getProperty(REVISION);
        return revision == null || revision.length() == 0 ? Long.valueOf(0L) : Long.valueOf(revision);
    }

    /** Sets the revision. */
    public void setRevision(Long revision) {
        setProperty(REVISION, revision == null ? null : revision.toString());
    }

    public ScriptPackageType getType() {
        String type = getProperty(TYPE);
        return type == null ? null : ScriptPackageType.valueOf(type);
    }

    /** Sets the package type. */
    public void setType(ScriptPackageType type) {
        setProperty(TYPE, type == null ? null : type.name());
    }

    public ScriptPackageVersionStatus getStatus() {
        String status = getProperty(STATUS);
        return status == null ? null : ScriptPackageVersionStatus.valueOf(status);
    }

    /** Sets the status. */
    public void setStatus(ScriptPackageVersionStatus status) {
        setProperty(STATUS, status == null ? null : status.name());
    }

    public String getNotes() {
        return getProperty(NOTES);
    }

    /** Sets the notes. */
    public void setNotes(String notes) {
        setProperty(NOTES, notes);
    }

    public boolean isUnlabelled() {
        String version = getVersion();
        return version == null || version.trim().length() == 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
