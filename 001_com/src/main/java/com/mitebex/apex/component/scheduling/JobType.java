package com.mitebex.apex.component.scheduling;

/**
 * A kind of scheduled job: its Quartz name and group, its job class and the Spring bean that runs it.
 */
public interface JobType {

    /** Returns the Quartz job name. */
    String getName();

    /** Returns the Quartz job group. */
    String getGroup();

    /** Returns the job class. */
    Class<? extends org.quartz.Job> getJobClass();

    /** Returns the id of the Spring bean that runs the job. */
    String getBeanName();
}
