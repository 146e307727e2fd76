package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;

import java.util.Date;

/**
 * An audit record of a web service call.
 */
public interface WebServiceAudit {

    /** Returns the database id. */
    long getId();

    /** Returns the time of the call. */
    Date getAuditTime();

    /** Sets the time of the call. */
    void setAuditTime(Date auditTime);

    /** Returns the user name of the caller. */
    String getUsername();

    /** Sets the user name of the caller. */
    void setUsername(String username);

    /** Returns the operation called. */
    String getOperation();

    /** Sets the operation called. */
    void setOperation(String operation);

    /** Returns the message. */
    String getMessage();

    /** Sets the message. */
    void setMessage(String message);

    /** Returns the organization. */
    Organization getOrganization();

    /** Sets the organization. */
    void setOrganization(Organization organization);
}
