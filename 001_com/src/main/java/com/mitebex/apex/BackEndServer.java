package com.mitebex.apex;

import java.util.concurrent.CountDownLatch;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.quartz.Scheduler;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the back end: loads the Spring context (apex-context.xml), which connects to the database and
 * creates the schema, then starts the Quartz scheduler and runs until the process is stopped; a shutdown
 * hook closes the context. Database settings come from apex-server.properties or system properties
 * ({@code -Dapex.db.url=... -Dapex.db.user=... -Dapex.db.password=...}).
 */
public final class BackEndServer {

    /** Class path name of the Spring context of the back end. */
    public static final String CONTEXT = "apex-context.xml";

    private static final Logger logger = Logger.getLogger(BackEndServer.class);

    private BackEndServer() {
    }

    /** Loads the context, builds the database schema, starts the scheduler and waits until stopped. */
    public static void main(String[] args) throws Exception {
        final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(CONTEXT);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread("apex-shutdown") {
            @Override
            public void run() {
                logger.info("Stopping the back end");
                context.close();
                stopped.countDown();
            }
        });
        // fail at once when the database cannot be reached; then the session factory updates the schema
        context.getBean("dataSource", DataSource.class).getConnection().close();
        context.getBean("sessionFactory");
        // the scheduler manager gives the scheduler the job factory that runs the job beans
        context.getBean("schedulerManager");
        Scheduler scheduler = context.getBean("scheduler", Scheduler.class);
        scheduler.start();
        // the agent checks the scheduler's triggers after its delay, then at its interval
        context.getBean("triggerRecoverAgent");
        logger.info("Back end started: scheduler " + scheduler.getSchedulerName() + " running");
        System.out.println("Back end started; stop it with Ctrl-C");
        stopped.await();
    }
}
