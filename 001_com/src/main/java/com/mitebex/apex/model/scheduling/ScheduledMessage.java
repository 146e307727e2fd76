package com.mitebex.apex.model.scheduling;

import com.mitebex.apex.component.scheduling.ScheduledMessageJob;
import com.mitebex.apex.model.event.EventTemplate;

import java.util.Date;

import org.quartz.CronTrigger;

/** A message sent on a schedule: an event template fired by a cron trigger. */
public interface ScheduledMessage
{
    CronTrigger getCronTrigger();

    void setCronTrigger(CronTrigger cronTrigger);

    EventTemplate getEventTemplate();

    void setEventTemplate(EventTemplate eventTemplate);

    ScheduledMessageJob getJob();

    void setJob(ScheduledMessageJob job);

    void setStartDate(Date startDate);

    Date getStartDate();

    void setEndDate(Date endDate);

    Date getEndDate();

    String getFrequency();
}
