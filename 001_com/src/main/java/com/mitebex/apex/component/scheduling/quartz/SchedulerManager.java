package com.mitebex.apex.component.scheduling.quartz;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerListener;
import org.quartz.spi.JobFactory;

/**
 * Schedules, finds and removes jobs on a Quartz scheduler; the jobs are made by the given job factory.
 */
public class SchedulerManager {
    private Scheduler scheduler;
    private JobFactory jobFactory;

    /** Sets the scheduler, and gives it the job factory if one is set. */
    public void setScheduler(Scheduler scheduler) throws SchedulerException {
        this.scheduler = scheduler;
        applyJobFactory();
    }

    /** Sets the job factory that makes the jobs of the scheduler. */
    public void setJobFactory(JobFactory jobFactory) throws SchedulerException {
        this.jobFactory = jobFactory;
        applyJobFactory();
    }

    private void applyJobFactory() throws SchedulerException {
        if (scheduler != null && jobFactory != null) {
            scheduler.setJobFactory(jobFactory);
        }
    }

    /** Schedules the job with its trigger, replacing a job of the same name and group. */
    public void scheduleJob(JobDetail jobDetail, Trigger trigger) throws SchedulerException {
        if (scheduler.getJobDetail(jobDetail.getName(), jobDetail.getGroup()) != null) {
            scheduler.deleteJob(jobDetail.getName(), jobDetail.getGroup());
        }
        scheduler.scheduleJob(jobDetail, trigger);
    }

    /**
     * Schedules the job with its trigger unless a job of the same name and group is scheduled already.
     * @return true if the job was scheduled
     */
    public boolean scheduleNewJob(JobDetail jobDetail, Trigger trigger) throws SchedulerException {
        if (scheduler.getJobDetail(jobDetail.getName(), jobDetail.getGroup()) != null) {
            return false;
        }
        scheduler.scheduleJob(jobDetail, trigger);
        return true;
    }

    /** Removes the job and its triggers. */
    public boolean deleteJob(String jobName, String groupName) throws SchedulerException {
        return scheduler.deleteJob(jobName, groupName);
    }

    /** Returns the job of that name and group, or null. */
    public JobDetail getJobDetail(String jobName, String groupName) throws SchedulerException {
        return scheduler.getJobDetail(jobName, groupName);
    }

    /** Returns the trigger of that name and group, or null. */
    public Trigger getTrigger(String triggerName, String groupName) throws SchedulerException {
        return scheduler.getTrigger(triggerName, groupName);
    }

    /** Registers the trigger listener (triggers name it to use it) unless one of that name is registered. */
    public void addTriggerListener(TriggerListener listener) throws SchedulerException {
        if (scheduler.getTriggerListener(listener.getName()) == null) {
            scheduler.addTriggerListener(listener);
        }
    }
}
