package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apex.component.scheduling.JobParameter;
import com.mitebex.apex.component.scheduling.ReportStatusJob;
import com.mitebex.apex.component.scheduling.SchedulableAPEJobs;
import com.mitebex.apex.component.scheduling.quartz.SchedulerManager;
import com.mitebex.apex.licensing.springinterceptors.AuthenticationServiceLicenseInterceptor;
import com.mitebex.apex.services.AuthenticationServiceImpl;
import com.mitebex.apex.services.view.AuthenticationService;
import com.quabelor.reb.services.report.ReportStatusService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.spi.JobFactory;
import org.quartz.spi.TriggerFiredBundle;

/** The licence proxy of the authentication service, and the scheduler with its job factory and report status job, from the context. */
public class LicenceAndSchedulingContextTest extends ContextTestSupport {

    @Test
    public void proxiedAuthenticationServiceRefusesWithoutLicence() {
        AuthenticationService proxied = context.getBean("authenticationService", AuthenticationService.class);
        assertFalse(proxied instanceof AuthenticationServiceImpl);
        assertTrue(target("authenticationServiceTarget", Object.class) instanceof AuthenticationServiceImpl);
        try {
            proxied.authenticateWebServiceLogin("operator", "secret", "Acme");
            fail("a login through the licence proxy must be refused when no licence is installed");
        } catch (RuntimeException refused) {
            assertTrue(thrownBy(refused, AuthenticationServiceLicenseInterceptor.class));
            assertFalse(thrownBy(refused, AuthenticationServiceImpl.class));
        }
    }

    @Test
    public void schedulerWaitsForTheStartAndRunsJobBeans() throws Exception {
        Scheduler scheduler = context.getBean("scheduler", Scheduler.class);
        SchedulerManager manager = context.getBean("schedulerManager", SchedulerManager.class);
        assertFalse(scheduler.isStarted());

        JobDetail job = bundleFor("reportStatusJob").getJobDetail();
        SimpleTrigger later = new SimpleTrigger("report", SchedulableAPEJobs.GROUP, new Date(System.currentTimeMillis() + 3600000L));
        assertTrue(manager.scheduleNewJob(job, later));
        assertSame(job.getJobClass(), scheduler.getJobDetail("report", SchedulableAPEJobs.GROUP).getJobClass());
        assertTrue(manager.deleteJob("report", SchedulableAPEJobs.GROUP));

        JobFactory jobFactory = context.getBean("jobFactory", JobFactory.class);
        Job first = jobFactory.newJob(bundleFor("reportStatusJob"));
        Job second = jobFactory.newJob(bundleFor("reportStatusJob"));
        assertTrue(first instanceof ReportStatusJob);
        assertNotSame(first, second);
    }

    @Test
    public void reportStatusJobRunsOnAnEmptyReportStatusTable() throws Exception {
        TriggerFiredBundle bundle = bundleFor("reportStatusJob");
        ReportStatusJob job = (ReportStatusJob) context.getBean("jobFactory", JobFactory.class).newJob(bundle);
        final List<String> asked = new ArrayList<String>();
        job.setReportStatusService((ReportStatusService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ReportStatusService.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        asked.add(method.getName());
                        return method.getName().equals("retrieveReportStatus") ? new ArrayList<Object>() : null;
                    }
                }));

        job.execute(new JobExecutionContext(null, bundle, job));
        assertEquals(Arrays.asList("retrieveLastDeliveredInsertOrder", "retrieveMaxInsertOrder",
                "retrieveMaxInsertOrder", "retrieveReportStatus"), asked);
    }

    private static TriggerFiredBundle bundleFor(String beanName) {
        JobDetail job = new JobDetail("report", SchedulableAPEJobs.GROUP, ReportStatusJob.class);
        job.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), beanName);
        Date now = new Date();
        return new TriggerFiredBundle(job, new CronTrigger("report", SchedulableAPEJobs.GROUP), null, false,
                now, now, null, null);
    }

    private static boolean thrownBy(Throwable thrown, Class<?> type) {
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().equals(type.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
