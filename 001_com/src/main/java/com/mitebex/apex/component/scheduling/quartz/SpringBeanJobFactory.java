package com.mitebex.apex.component.scheduling.quartz;

import com.mitebex.apex.component.scheduling.JobParameter;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Quartz job factory that runs the Spring bean named by the job data ({@link JobParameter#BEAN_NAME});
 * a job without a bean name is made from its job class.
 */
public class SpringBeanJobFactory implements JobFactory, ApplicationContextAware {
    private ApplicationContext applicationContext;

    /** Sets the Spring context the job beans come from. */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /** Returns the job bean named by the job data, or a new instance of the job class. */
    public Job newJob(TriggerFiredBundle bundle) throws SchedulerException {
        JobDetail jobDetail = bundle.getJobDetail();
        Object beanName = jobDetail.getJobDataMap().get(JobParameter.BEAN_NAME.toString());
        try {
            if (beanName != null && applicationContext != null) {
                return (Job) applicationContext.getBean(beanName.toString(), Job.class);
            }
            Class<?> jobClass = jobDetail.getJobClass();
            if (jobClass.isInterface()) {
                throw new SchedulerException("Job " + jobDetail.getFullName() + " names no job bean");
            }
            return (Job) jobClass.newInstance();
        } catch (BeansException e) {
            throw new SchedulerException("Job bean " + beanName + " could not be got", e);
        } catch (InstantiationException e) {
            throw new SchedulerException("Job class of " + jobDetail.getFullName() + " could not be made", e);
        } catch (IllegalAccessException e) {
            throw new SchedulerException("Job class of " + jobDetail.getFullName() + " could not be made", e);
        }
    }
}
