package com.mitebex.apex.model.notifications;

import com.mitebex.foundation.utility.StringUtility;

import java.io.Serializable;

/**
 * The keys that find the interaction context of a conclusion notification: the script object, its package version and the process.
 */
public class ConclusionNotificationContextKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scriptObjectKey;
    private String scriptObjectName;
    private long scriptPackageVersionId;
    private long processId;

    /** Returns the script object key. */
    public String getScriptObjectKey() {
        return scriptObjectKey;
    }

    /** Sets the script object key. */
    public void setScriptObjectKey(String scriptObjectKey) {
        this.scriptObjectKey = scriptObjectKey;
    }

    /** Returns the script object name. */
    public String getScriptObjectName() {
        return scriptObjectName;
    }

    /** Sets the script object name. */
    public void setScriptObjectName(String scriptObjectName) {
        this.scriptObjectName = scriptObjectName;
    }

    /** Returns the script package version id. */
    public long getScriptPackageVersionId() {
        return scriptPackageVersionId;
    }

    /** Sets the script package version id. */
    public void setScriptPackageVersionId(long scriptPackageVersionId) {
        this.scriptPackageVersionId = scriptPackageVersionId;
    }

    /** Returns the process id. */
    public long getProcessId() {
        return processId;
    }

    /** Sets the process id. */
    public void setProcessId(long processId) {
        this.processId = processId;
    }

    /** Returns true if the script object and its package version are known. */
    public boolean isValid() {
        return !StringUtility.isEmptyString(scriptObjectKey) && !StringUtility.isEmptyString(scriptObjectName)
                && scriptPackageVersionId > 0;
    }
}
