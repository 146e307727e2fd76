package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;

import java.util.Date;

/**
 * A scenario scheduled to be sent at a later time.
 */
public class ScheduledScenario extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private Person scheduler;
    private Date scheduledTime;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the scheduler. */
    public Person getScheduler() {
        return scheduler;
    }

    /** Sets the scheduler. */
    public void setScheduler(Person scheduler) {
        this.scheduler = scheduler;
    }

    /** Returns the scheduled time. */
    public Date getScheduledTime() {
        return scheduledTime;
    }

    /** Sets the scheduled time. */
    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }
}
