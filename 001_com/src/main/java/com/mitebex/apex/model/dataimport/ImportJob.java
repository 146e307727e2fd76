package com.mitebex.apex.model.dataimport;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

/** A data import job: the file imported, its state and the errors of its records. */
public class ImportJob extends AlarmPointModelObject implements Comparable<ImportJob>
{
    private static final long serialVersionUID = 1L;

    private String fileName;
    private JobState state = JobState.QUEUED;
    private Date created = new Date();
    private SortedSet<ImportError> errors;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public JobState getState()
    {
        return state;
    }

    public void setState(JobState state)
    {
        this.state = state;
    }

    public Date getCreated()
    {
        return created;
    }

    public void setCreated(Date created)
    {
        this.created = created;
    }

    public SortedSet<ImportError> getErrors()
    {
        if (errors == null)
        {
            errors = new TreeSet<ImportError>();
        }
        return errors;
    }

    public void setErrors(SortedSet<ImportError> errors)
    {
        this.errors = errors;
    }

    /** Orders jobs by creation date, then by id. */
    public int compareTo(ImportJob other)
    {
        int result = created == null || other.created == null ? 0 : created.compareTo(other.created);
        return result != 0 ? result : Long.valueOf(getId()).compareTo(Long.valueOf(other.getId()));
    }
}
