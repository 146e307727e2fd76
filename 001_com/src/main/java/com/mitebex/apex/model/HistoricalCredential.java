package com.mitebex.apex.model;

import java.util.Date;

/**
 * A former password of a native credential.
 */
public interface HistoricalCredential {

    /** Returns the stored (hashed) password. */
    String getCredential();

    /** Returns the time the password was put in the history. */
    Date getTimeStamp();
}
