package com.mitebex.foundation.epic;

/**
 * Status of an EPIC data synchronisation upload.
 */
public enum SynchronizationJobStatus {
    /** The file is being uploaded. */
    FILE_UPLOADING,
    /** The file has been uploaded. */
    FILE_UPLOADED,
    /** The synchronisation is running. */
    PROCESSING,
    /** The synchronisation has finished. */
    COMPLETED,
    /** The synchronisation has failed. */
    FAILED
}
