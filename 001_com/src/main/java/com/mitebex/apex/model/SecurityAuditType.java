package com.mitebex.apex.model;

/**
 * The kinds of login that security audits record.
 */
public enum SecurityAuditType {

    AUTHENTICATION,
    WEB_SERVICE_AUTHENTICATION,
    MOBILE_GATEWAY_AUTHENTICATION,
    URL_ALIAS_AUTHENTICATION,
    SAML_AUTHENTICATION,
    SUDO_AUTHENTICATION
}
