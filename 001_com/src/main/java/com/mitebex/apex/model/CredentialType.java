package com.mitebex.apex.model;

/**
 * Where the password of a web credential is checked: stored by the application or in LDAP.
 */
public enum CredentialType {

    NATIVE,
    LDAP
}
