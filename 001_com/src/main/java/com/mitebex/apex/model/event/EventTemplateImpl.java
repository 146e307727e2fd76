package com.mitebex.apex.model.event;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.time.ScheduleFrequency;

import java.util.Date;
import java.util.List;

/** The template of a scheduled message: the event data and the schedule that fires it. */
public class EventTemplateImpl extends AbstractEventImpl implements EventTemplate
{
    private static final long serialVersionUID = 1L;

    private String name;
    private Person owner;
    private ScheduleFrequency scheduleFrequency = ScheduleFrequency.ONETIME;
    private String cronExpression;
    private Integer scheduleOccurrences;
    private Date lastFireTime;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Person getOwner()
    {
        return owner;
    }

    public void setOwner(Person owner)
    {
        this.owner = owner;
    }

    public ScheduleFrequency getScheduleFrequency()
    {
        return scheduleFrequency;
    }

    public void setScheduleFrequency(ScheduleFrequency scheduleFrequency)
    {
        this.scheduleFrequency = scheduleFrequency;
    }

    public String getCronExpression()
    {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression)
    {
        this.cronExpression = cronExpression;
    }

    public Integer getScheduleOccurrences()
    {
        return scheduleOccurrences;
    }

    public void setScheduleOccurrences(Integer scheduleOccurrences)
    {
        this.scheduleOccurrences = scheduleOccurrences;
    }

    public Date getLastFireTime()
    {
        return lastFireTime;
    }

    public void setLastFireTime(Date lastFireTime)
    {
        this.lastFireTime = lastFireTime;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getName(), getDomain(), getOwner());
    }
}
