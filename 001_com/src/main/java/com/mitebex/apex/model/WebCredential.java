package com.mitebex.apex.model;

import com.mitebex.apex.model.location.OrgPasswordPolicy;

import java.io.Serializable;
import java.util.Date;

/**
 * The web login credential of a person: the login name, the salt of the stored password, the time it last changed
 * and the wrong passwords counted towards a lockout.
 */
public class WebCredential extends AlarmPointModelObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String login;
    private byte[] saltBytes;
    private Date lastChangeTime;
    private CredentialType credentialType;
    private int failedLogins;
    private Date lastFailedLogin;

    /** Creates a credential checked by an outside (LDAP) server. */
    public WebCredential() {
        this(CredentialType.LDAP);
    }

    /** Creates a credential of the given kind. */
    protected WebCredential(CredentialType credentialType) {
        this.credentialType = credentialType;
    }

    /** Returns the kind of credential. */
    public CredentialType getCredentialType() {
        return credentialType;
    }

    /** Returns the login name. */
    public String getLogin() {
        return login;
    }

    /** Sets the login name. */
    public void setLogin(String login) {
        this.login = login;
    }

    /** Returns the salt of the stored password. */
    public byte[] getSaltBytes() {
        return saltBytes;
    }

    /** Sets the salt of the stored password. */
    public void setSaltBytes(byte[] saltBytes) {
        this.saltBytes = saltBytes;
    }

    /** Returns the time the password last changed. */
    public Date getLastChangeTime() {
        return lastChangeTime;
    }

    /** Sets the time the password last changed. */
    public void setLastChangeTime(Date lastChangeTime) {
        this.lastChangeTime = lastChangeTime;
    }

    /** Returns the number of wrong passwords counted towards a lockout. */
    public int getFailedLogins() {
        return failedLogins;
    }

    /** Sets the number of wrong passwords counted towards a lockout. */
    public void setFailedLogins(int failedLogins) {
        this.failedLogins = failedLogins;
    }

    /** Returns the time of the last wrong password. */
    public Date getLastFailedLogin() {
        return lastFailedLogin;
    }

    /** Sets the time of the last wrong password. */
    public void setLastFailedLogin(Date lastFailedLogin) {
        this.lastFailedLogin = lastFailedLogin;
    }

    /** Returns true if the password is older than the policy's expiry period (days; 0 means never). */
    public boolean hasExpired(OrgPasswordPolicy policy, Date now) {
        if (policy == null || policy.getExpiryPeriod() <= 0 || lastChangeTime == null) {
            return false;
        }
        long ageMillis = now.getTime() - lastChangeTime.getTime();
        return ageMillis > policy.getExpiryPeriod() * 24L * 60L * 60L * 1000L;
    }
}
