package com.mitebex.apex.model.vacationReplacements;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;

import java.util.Date;

/** A person who stands in for a supervisor of a coverage group while the supervisor is away. */
public class CoverageVacationReplacement extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private Person replacement;
    private Date startDate;
    private Date endDate;

    public Person getReplacement()
    {
        return replacement;
    }

    public void setReplacement(Person replacement)
    {
        this.replacement = replacement;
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
