package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Date;

/**
 * An audit record of a web service call.
 */
public class WebServiceAuditImpl extends AlarmPointModelObject implements WebServiceAudit {

    private static final long serialVersionUID = 1L;

    private Date auditTime = new Date();
    private String username;
    private String operation;
    private String message;
    private Organization organization;

    @Override
    public Date getAuditTime() {
        return auditTime;
    }

    @Override
    public void setAuditTime(Date auditTime) {
        this.auditTime = auditTime;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String getOperation() {
        return operation;
    }

    @Override
    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Organization getOrganization() {
        return organization;
    }

    @Override
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }
}
