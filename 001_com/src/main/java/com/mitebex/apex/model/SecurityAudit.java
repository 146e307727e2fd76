package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Date;

/**
 * An audit record of a security event (a login attempt).
 */
public interface SecurityAudit {

    /** Returns the database id. */
    long getId();

    /** Returns the kind of event. */
    SecurityAuditType getSecurityAuditType();

    /** Sets the kind of event. */
    void setSecurityAuditType(SecurityAuditType securityAuditType);

    /** Returns the message. */
    String getAuditMessage();

    /** Sets the message. */
    void setAuditMessage(String auditMessage);

    /** Returns the id of the person concerned (0 if unknown). */
    long getAuditPersonId();

    /** Sets the id of the person concerned. */
    void setAuditPersonId(long auditPersonId);

    /** Returns the outcome. */
    AuthenticationResultType getAuditResult();

    /** Sets the outcome. */
    void setAuditResult(AuthenticationResultType auditResult);

    /** Returns the user name that was used. */
    String getAuditUsername();

    /** Sets the user name that was used. */
    void setAuditUsername(String auditUsername);

    /** Returns the user name of an administrator acting as the user, or null. */
    String getSudoUsername();

    /** Sets the user name of an administrator acting as the user. */
    void setSudoUsername(String sudoUsername);

    /** Returns the time of the event. */
    Date getAuditTime();

    /** Sets the time of the event. */
    void setAuditTime(Date auditTime);

    /** Returns the organization. */
    Organization getOrg();

    /** Sets the organization. */
    void setOrg(Organization org);
}
