package com.mitebex.apex.component.scheduling;

import static org.junit.Assert.assertEquals;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/** The status of the scheduled jobs, as the platform bean server shows it. */
public class JobMXHolderTest {

    @Test
    public void runningJobIsShownByTheBeanServer() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("apex.test:type=JobMXHolder");
        server.registerMBean(JobMXHolder.instance, name);
        try {
            JobMXHolder.instance.setRunningEpic(true);
            assertEquals(1, server.getAttribute(name, "RunningEpic"));
        } finally {
            JobMXHolder.instance.setRunningEpic(false);
            server.unregisterMBean(name);
        }
    }
}
