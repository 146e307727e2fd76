package com.mitebex.apex.model;

/**
 * The result of a login attempt.
 */
public class AuthenticationImpl implements Authentication {

    private String attemptedUsername;
    private Person authenticatedPerson;
    private long authenticatedPersonId;
    private AuthenticationResultType authenticationResult = AuthenticationResultType.UNSUCCESSFUL;
    private String authenticationMessage;
    private boolean lockOutReset;

    @Override
    public String getAttemptedUsername() {
        return attemptedUsername;
    }

    @Override
    public void setAttemptedUsername(String attemptedUsername) {
        this.attemptedUsername = attemptedUsername;
    }

    @Override
    public Person getAuthenticatedPerson() {
        return authenticatedPerson;
    }

    /** Sets the authenticated person and takes its id. */
    @Override
    public void setAuthenticatedPerson(Person authenticatedPerson) {
        this.authenticatedPerson = authenticatedPerson;
        if (authenticatedPerson != null) {
            this.authenticatedPersonId = authenticatedPerson.getId();
        }
    }

    @Override
    public long getAuthenticatedPersonId() {
        return authenticatedPersonId;
    }

    @Override
    public void setAuthenticatedPersonId(long authenticatedPersonId) {
        this.authenticatedPersonId = authenticatedPersonId;
    }

    @Override
    public AuthenticationResultType getAuthenticationResult() {
        return authenticationResult;
    }

    @Override
    public void setAuthenticationResult(AuthenticationResultType authenticationResult) {
        this.authenticationResult = authenticationResult;
    }

    @Override
    public String getAuthenticationMessage() {
        return authenticationMessage;
    }

    @Override
    public void setAuthenticationMessage(String authenticationMessage) {
        this.authenticationMessage = authenticationMessage;
    }

    @Override
    public boolean isLockOutReset() {
        return lockOutReset;
    }

    @Override
    public void setLockOutReset(boolean lockOutReset) {
        this.lockOutReset = lockOutReset;
    }
}
