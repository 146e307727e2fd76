package com.mitebex.apex.model.vacationReplacements;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.time.Group;

import java.util.Date;

/** A person who stands in for a supervisor of a coverage group while the supervisor is away. */
public class CoverageVacationReplacement extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private Person supervisor;
    private Person replacement;
    private Group coverage;
    private Date startDate;
    private Date endDate;

    public Person getSupervisor()
    {
        return supervisor;
    }

    public void setSupervisor(Person supervisor)
    {
        this.supervisor = supervisor;
    }

    public Person getReplacement()
    {
        return replacement;
    }

    public void setReplacement(Person replacement)
    {
        this.replacement = replacement;
    }

    public Group getCoverage()
    {
        return coverage;
    }

    public void setCoverage(Group coverage)
    {
        this.coverage = coverage;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

    /** @return true if the replacement stands in at the date */
    public boolean isActive(Date date)
    {
        return (startDate == null || !date.before(startDate)) && (endDate == null || date.before(endDate));
    }
}
