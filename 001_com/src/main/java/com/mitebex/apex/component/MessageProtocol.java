package com.mitebex.apex.component;

/**
 * The message protocols that service providers speak.
 */
public enum MessageProtocol {
    APPLEPUSH,
    BES,
    DTMF,
    PSTN,
    PUCP,
    SIP,
    SMPP,
    SMTP,
    SNPP,
    TAP,
    TAPL,
    WCTP
}
