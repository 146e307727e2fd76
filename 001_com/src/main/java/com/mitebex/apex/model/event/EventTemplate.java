package com.mitebex.apex.model.event;

import com.mitebex.apex.component.communication.EventCommodity;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.time.ScheduleFrequency;

import java.util.Date;

/** The template of a scheduled message: the event data and the schedule that fires it. */
public interface EventTemplate extends EventProperties
{
    long getId();

    String getName();

    void setName(String name);

    Person getOwner();

    void setOwner(Person owner);

    EventCommodity getEventCommodity();

    ScheduleFrequency getScheduleFrequency();

    void setScheduleFrequency(ScheduleFrequency scheduleFrequency);

    String getCronExpression();

    void setCronExpression(String cronExpression);

    /** @return how many more events the template may create, null for no limit */
    Integer getScheduleOccurrences();

    void setScheduleOccurrences(Integer scheduleOccurrences);

    Date getLastFireTime();

    void setLastFireTime(Date lastFireTime);
}
