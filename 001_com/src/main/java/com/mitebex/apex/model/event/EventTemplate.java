package com.mitebex.apex.model.event;

import com.mitebex.apex.component.communication.EventCommodity;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.time.ScheduleFrequency;

import java.util.Date;

/** The template of a scheduled message: the event data and the schedule that fires it. */
public interface EventTemplate
{
    long getId();

    String getName();

    void setName(String name);

    Person getOwner();

    void setOwner(Person owner);

    EventStatus getStatus();

    void setStatus(EventStatus status);

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    EventDomain getDomain();

    void setDomain(EventDomain domain);

    String getDomainName();

    void setDomainName(String domainName);

    String getSender();

    void setSender(String sender);

    Long getEnhancedMessageId();

    void setEnhancedMessageId(Long enhancedMessageId);

    ScriptPackageVersion getScriptPackageVersion();

    void setScriptPackageVersion(ScriptPackageVersion scriptPackageVersion);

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
