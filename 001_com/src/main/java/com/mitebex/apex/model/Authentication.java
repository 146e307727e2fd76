package com.mitebex.apex.model;

/**
 * The result of a login attempt: who tried, who was authenticated, the outcome and a message.
 */
public interface Authentication {

    /** Returns the user name that was tried. */
    String getAttemptedUsername();

    /** Sets the user name that was tried. */
    void setAttemptedUsername(String attemptedUsername);

    /** Returns the authenticated person, or null. */
    Person getAuthenticatedPerson();

    /** Sets the authenticated person. */
    void setAuthenticatedPerson(Person authenticatedPerson);

    /** Returns the id of the authenticated person (0 if none). */
    long getAuthenticatedPersonId();

    /** Sets the id of the authenticated person. */
    void setAuthenticatedPersonId(long authenticatedPersonId);

    /** Returns the outcome. */
    AuthenticationResultType getAuthenticationResult();

    /** Sets the outcome. */
    void setAuthenticationResult(AuthenticationResultType authenticationResult);

    /** Returns the message for the user. */
    String getAuthenticationMessage();

    /** Sets the message for the user. */
    void setAuthenticationMessage(String authenticationMessage);

    /** Returns true if this login ended a lockout of the user. */
    boolean isLockOutReset();

    /** Sets whether this login ended a lockout of the user. */
    void setLockOutReset(boolean lockOutReset);
}
