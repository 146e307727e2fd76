package com.mitebex.apex.model;

import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.epic.SynchronizationJobStatus;

import java.util.Date;

/**
 * A data synchronization job run for an organization.
 */
public class EpicJob extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Organization organization;
    private Date jobStarted;
    private SynchronizationJobStatus status;

    /** Returns the organization. */
    public Organization getOrganization() {
        return organization;
    }

    /** Sets the organization. */
    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /** Returns the time the job started. */
    public Date getJobStarted() {
        return jobStarted;
    }

    /** Sets the time the job started. */
    public void setJobStarted(Date jobStarted) {
        this.jobStarted = jobStarted;
    }

    /** Returns the status. */
    public SynchronizationJobStatus getStatus() {
        return status;
    }

    /** Sets the status. */
    public void setStatus(SynchronizationJobStatus status) {
        this.status = status;
    }
}
