package com.quabelor.epic;

/**
 * Kind of data in an EPIC upload file.
 */
public enum EpicUploadDataType {
    /** User records. */
    USERS,
    /** Group records. */
    GROUPS,
    /** Device records. */
    DEVICES
}
