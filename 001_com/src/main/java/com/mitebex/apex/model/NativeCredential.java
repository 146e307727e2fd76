package com.mitebex.apex.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A web credential whose (hashed) password the application stores, with the history of former passwords.
 */
public class NativeCredential extends WebCredential {

    private static final long serialVersionUID = 1L;

    private String credential;
    private Set<HistoricalCredential> historicalCredentials;

    /** Creates a native credential. */
    public NativeCredential() {
        super(CredentialType.NATIVE);
    }

    /** Returns the stored (hashed) password. */
    public String getCredential() {
        return credential;
    }

    /** Sets the stored (hashed) password. */
    public void setCredential(String credential) {
        this.credential = credential;
    }

    /** Returns the former passwords. */
    public Set<HistoricalCredential> getHistoricalCredentials() {
        if (historicalCredentials == null) {
            historicalCredentials = new HashSet<HistoricalCredential>();
        }
        return historicalCredentials;
    }

    /** Sets the former passwords. */
    public void setHistoricalCredentials(Set<HistoricalCredential> historicalCredentials) {
        this.historicalCredentials = historicalCredentials;
    }
}
