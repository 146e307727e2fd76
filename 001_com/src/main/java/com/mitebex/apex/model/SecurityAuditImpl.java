package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Date;

/**
 * An audit record of a security event (a login attempt).
 */
public class SecurityAuditImpl extends AlarmPointModelObject implements SecurityAudit {

    private static final long serialVersionUID = 1L;

    private SecurityAuditType securityAuditType;
    private String auditMessage;
    private long auditPersonId;
    private AuthenticationResultType auditResult;
    private String auditUsername;
    private String sudoUsername;
    private Date auditTime;
    private Organization org;

    /** Creates an empty record stamped now. */
    public SecurityAuditImpl() {
        this.auditTime = new Date();
    }

    /** Creates the record of a login attempt, stamped now. */
    public SecurityAuditImpl(Authentication authentication) {
        this();
        this.auditUsername = authentication.getAttemptedUsername();
        this.auditResult = authentication.getAuthenticationResult();
        this.auditMessage = authentication.getAuthenticationMessage();
        this.auditPersonId = authentication.getAuthenticatedPerson() != null
                ? authentication.getAuthenticatedPerson().getId() : authentication.getAuthenticatedPersonId();
    }

    @Override
    public SecurityAuditType getSecurityAuditType() {
        return securityAuditType;
    }

    @Override
    public void setSecurityAuditType(SecurityAuditType securityAuditType) {
        this.securityAuditType = securityAuditType;
    }

    @Override
    public String getAuditMessage() {
        return auditMessage;
    }

    @Override
    public void setAuditMessage(String auditMessage) {
        this.auditMessage = auditMessage;
    }

    @Override
    public long getAuditPersonId() {
        return auditPersonId;
    }

    @Override
    public void setAuditPersonId(long auditPersonId) {
        this.auditPersonId = auditPersonId;
    }

    @Override
    public AuthenticationResultType getAuditResult() {
        return auditResult;
    }

    @Override
    public void setAuditResult(AuthenticationResultType auditResult) {
        this.auditResult = auditResult;
    }

    @Override
    public String getAuditUsername() {
        return auditUsername;
    }

    @Override
    public void setAuditUsername(String auditUsername) {
        this.auditUsername = auditUsername;
    }

    @Override
    public String getSudoUsername() {
        return sudoUsername;
    }

    @Override
    public void setSudoUsername(String sudoUsername) {
        this.sudoUsername = sudoUsername;
    }

    @Override
    public Date getAuditTime() {
        return auditTime;
    }

    @Override
    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    @Override
    public Organization getOrg() {
        return org;
    }

    @Override
    public void setOrg(Organization org) {
        this.org = org;
    }
}
