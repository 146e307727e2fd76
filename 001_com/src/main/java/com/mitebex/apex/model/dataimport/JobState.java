package com.mitebex.apex.model.dataimport;

/** The stages of a data import job. */
public enum JobState
{
    QUEUED, VALIDATING, PROCESSING, COMPLETED, FAILED, CANCELLED
}
