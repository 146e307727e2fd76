package com.mitebex.apex.model;

import java.util.Date;

/**
 * A former password of a native credential.
 */
public class HistoricalCredentialImpl extends AlarmPointModelObject implements HistoricalCredential {

    private static final long serialVersionUID = 1L;

    private NativeCredential nativeCredential;
    private String credential;
    private Date timeStamp;

    /** Creates an empty entry. */
    public HistoricalCredentialImpl() {
    }

    /** Records the current password of the credential, stamped now. */
    public HistoricalCredentialImpl(NativeCredential nativeCredential) {
        this.nativeCredential = nativeCredential;
        this.credential = nativeCredential.getCredential();
        this.timeStamp = new Date();
    }

    @Override
    public String getCredential() {
        return credential;
    }

    /** Sets the stored (hashed) password. */
    public void setCredential(String credential) {
        this.credential = credential;
    }

    @Override
    public Date getTimeStamp() {
        return timeStamp;
    }

    /** Sets the time the password was put in the history. */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }
}
