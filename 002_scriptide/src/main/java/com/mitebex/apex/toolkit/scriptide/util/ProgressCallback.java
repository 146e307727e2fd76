package com.mitebex.apex.toolkit.scriptide.util;

/**
 * Receives progress notes from a long operation and tells it whether to stop.
 */
public interface ProgressCallback {

    /** Shows a note on the progress of the operation. */
    void setNote(String note);

    /** Returns true if the operation should stop. */
    boolean isCanceled();
}
