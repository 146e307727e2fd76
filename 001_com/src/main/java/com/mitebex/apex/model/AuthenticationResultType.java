package com.mitebex.apex.model;

/**
 * The outcomes of a login attempt.
 */
public enum AuthenticationResultType {

    SUCCESSFUL,
    UNSUCCESSFUL,
    UNKNOW_USER,
    USER_LOCKED_OUT,
    LDAP_CONNECTION_ERROR;

    /** Returns true for a successful login. */
    public boolean isSuccessful() {
        return this == SUCCESSFUL;
    }

    /** Returns true if the user is locked out. */
    public boolean isUserLockedOut() {
        return this == USER_LOCKED_OUT;
    }

    /** Returns true if the LDAP server could not be reached. */
    public boolean isLdapConnectionError() {
        return this == LDAP_CONNECTION_ERROR;
    }
}
