package com.mitebex.apex.component.scheduling;

import org.quartz.Job;
import org.quartz.StatefulJob;

/**
 * The jobs the system schedules. The job data of each names the Spring bean that runs it
 * ({@link JobParameter#BEAN_NAME}); the bean job factory gets that bean for Quartz. Jobs with no class of
 * their own are declared as stateful jobs and are run by their bean only.
 */
public enum SchedulableAPEJobs implements JobType {
    PROCESS_EXPIRED_DATA("processExpiredData", StatefulJob.class, "processExpiredDataJob"),
    CHECK_SERVICE_PROVIDERS("checkServiceProviders", StatefulJob.class, "checkServiceProvidersJob"),
    CHECK_INTEGRATION_SERVICES("checkIntegrationServices", StatefulJob.class, "checkIntegrationServicesJob"),
    DELETE_EXPIRED_SIMPLE_RESPONSE_CHOICES("deleteExpiredSimpleResponseChoices", StatefulJob.class,
            "deleteExpiredSimpleResponseChoicesJob"),
    CALENDAR_BASED_ROTATION("calendarBasedRotation", CalendarBasedRotationJob.class, "calendarBasedRotationJob"),
    DELETE_EXPIRED_URL_ALIASES("deleteExpiredUrlAliases", StatefulJob.class, "deleteExpiredUrlAliasesJob"),
    SCHEDULED_MESSAGE("scheduledMessage", ScheduledMessageJob.class, "scheduledMessageJob");

    /** The Quartz group of the system jobs. */
    public static final String GROUP = "systemJobs";

    /** Pass counter that the jobs' loops share. */
    public static int z;

    private final String jobName;
    private final Class<? extends Job> jobClass;
    private final String beanName;

    SchedulableAPEJobs(String jobName, Class<? extends Job> jobClass, String beanName) {
        this.jobName = jobName;
        this.jobClass = jobClass;
        this.beanName = beanName;
    }

    /** Returns the Quartz job name. */
    public String getName() {
        return jobName;
    }

    /** Returns the Quartz job group. */
    public String getGroup() {
        return GROUP;
    }

    /** Returns the job class. */
    public Class<? extends Job> getJobClass() {
        return jobClass;
    }

    /** Returns the id of the Spring bean that runs the job. */
    public String getBeanName() {
        return beanName;
    }
}
