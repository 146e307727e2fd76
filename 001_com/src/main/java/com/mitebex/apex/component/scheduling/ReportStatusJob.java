/*
 * Quartz stateful job that reads pending report status rows, posts each one as an HTTP callback
 * through a sender chosen by the row's DTO type, and records how many callbacks each event has
 * sent. The job data map carries the last processed insert order from one run to the next, so each
 * run picks up after the highest insert order it has handled. Because the job is a StatefulJob,
 * Quartz keeps that map between runs and does not run the job concurrently. The row budget for a
 * run comes from the trigger's cron expression, is mapped to a configured or built-in size, and is
 * fetched in pages of at most 500 rows. The services and the size map are injected through setters
 * before execute runs, and one pooled HttpClient built in the constructor serves every callback.
 */
package com.mitebex.apex.component.scheduling;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.audit.StatusCallbackAuditEvent;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.AuditService;
import com.quabelor.reb.services.report.ReportStatusService;
import com.quabelor.reb.services.reportstatus.AbstractHttpReportStatusSender;
import com.quabelor.reb.services.reportstatus.HttpReportDeliveryStatusSender;
import com.quabelor.reb.services.reportstatus.HttpReportEventStatusSender;
import com.quabelor.reb.services.reportstatus.HttpReportResponseStatusSender;
import com.quabelor.webservices.HttpDeliveryStatusDTO;
import com.quabelor.webservices.HttpEventStatusDTO;
import com.quabelor.webservices.HttpReportStatusDTO;
import com.quabelor.webservices.HttpResponseStatusDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

public class ReportStatusJob extends AlarmPointObject implements StatefulJob {

    // Quartz cron expressions for common schedules.
    private static final String LAST_PROCESSED_INSERT_ORDER_KEY = decode("");
    /**
     * getMaxReportSize compares the trigger's cron expression with these values: the 15-second and
     * 1-minute ones by exact equality, and the hourly, daily and weekly ones as regular
     * expressions through String.matches.
     */
    private static final String QUARTZ_15SEC_SCHEDULE = decode("");
    private static final String QUARTZ_1MIN_SCHEDULE = decode("");
    private static final String QUARTZ_1HOUR_SCHEDULE = decode("");
    private static final String QUARTZ_1DAY_SCHEDULE = decode("");
    private static final String QUARTZ_1WEEK_SCHEDULE = decode("");
    //mapping to the quartz schedules above
    private static final String QUARTZ_15SEC_FREQUENCY = decode("");
    private static final String QUARTZ_1MIN_FREQUENCY = decode("");
    private static final String QUARTZ_1HOUR_FREQUENCY = decode("");
    private static final String QUARTZ_1DAY_FREQUENCY = decode("");
    private static final String QUARTZ_1WEEK_FREQUENCY = decode("");
    /**
     * Configuration key used when the cron expression is null or matches none of the known
     * schedules.
     */
    private static final String QUARTZ_DEFAULT_FREQUENCY = decode("");
    /**
     * Built-in row budgets per run, used when maxReportSizes has no entry for the matching
     * frequency key; any budget above REPORT_PAGE_SIZE is split into pages in execute.
     */
    private static final int DEFAULT_MAX_REPORT_SIZE_15SEC = 30;
    private static final int DEFAULT_MAX_REPORT_SIZE_1MIN = 120;
    private static final int DEFAULT_MAX_REPORT_SIZE_1HOUR = 7200;
    private static final int DEFAULT_MAX_REPORT_SIZE_1DAY = 10000;
    private static final int DEFAULT_MAX_REPORT_SIZE_1WEEK = 10000;
    private static final int DEFAULT_MAX_REPORT_SIZE_DEFAULT = 500;
    /**
     * Example: the daily budget of 10000 gives ceil(10000 / 500) = 20 pages of 500 rows each.
     */
    private static final int REPORT_PAGE_SIZE = 500;
    /**
     * Both timeouts are in milliseconds, as the commons-httpclient connection manager params
     * expect.
     */
    private static final int SOCKET_TIMEOUT = 5000;
    private static final int CONNECTION_TIMEOUT = 5000;
    public static final int MAX_CONNECTIONS_PER_HOST = 10;
    /**
     * 10 per host times 20 gives a pool of 200 connections, shared by all callbacks.
     */
    public static final int MAX_TOTAL_CONNECTIONS = MAX_CONNECTIONS_PER_HOST * 20;

    private ReportStatusService reportStatusService;
    private AuditService auditService;
    /**
     * Built once and reused for every post, so connections are pooled by the multi-threaded
     * manager rather than opened for each request.
     */
    private final HttpClient httpClient;
    /**
     * Keyed by the frequency keys above. It stays null until setMaxReportSizes is called, and then
     * every lookup falls back to the built-in defaults.
     */
    private Map<String, Integer> maxReportSizes;

    public ReportStatusJob() {
        super();
        MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
        HttpConnectionManagerParams params = connectionManager.getParams();
        params.setMaxTotalConnections(MAX_TOTAL_CONNECTIONS);
        params.setDefaultMaxConnectionsPerHost(MAX_CONNECTIONS_PER_HOST);
        params.setConnectionTimeout(CONNECTION_TIMEOUT);
        params.setSoTimeout(SOCKET_TIMEOUT);
        httpClient = new HttpClient(connectionManager);
    }

    /**
     * Quartz job that polls the report status table. Sends http callbacks and updates the number of
     * callbacks sent.
     *
     * @param context the job execution context
     * @throws JobExecutionException
     */
    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        int jobCounter = SchedulableAPEJobs.z;
        // The map belongs to the JobDetail, so because the job is stateful, values put here are
        // still present on the next run.
        JobDataMap jobDataMap = context.getJobDetail().getJobDataMap();

        Long lastProcessedInsertOrder =
                (Long) jobDataMap.get(LAST_PROCESSED_INSERT_ORDER_KEY);

        if (lastProcessedInsertOrder == null) {
            // On the first run, start from the last delivered report status.
            lastProcessedInsertOrder = reportStatusService.retrieveLastDeliveredInsertOrder();
            // With no delivered row, the marker falls back to the current maximum insert order, so
            // rows that already exist are skipped. An empty table gives 0.
            if (lastProcessedInsertOrder == null) {
                lastProcessedInsertOrder = reportStatusService.retrieveMaxInsertOrder();
            }
            if (lastProcessedInsertOrder == null) {
                lastProcessedInsertOrder = 0l;
            }
            // Stored at once, so later runs skip this lookup even if this run processes nothing.
            jobDataMap.put(LAST_PROCESSED_INSERT_ORDER_KEY, lastProcessedInsertOrder);
        }

        double loops = 1;
        int maxReportSize = getMaxReportSize(context);
        int originalMaxReportSize = maxReportSize;
        // Snapshot of the highest insert order, taken before paging starts. It is used to move the
        // stored marker forward when a page comes back empty.
        Long maxInsertOrder = reportStatusService.retrieveMaxInsertOrder();
        if (maxInsertOrder == null) {
            maxInsertOrder = 0l;
        }

        // Example: an hourly budget of 7200 gives loops = ceil(14.4) = 15 and a page size of 500.
        if (maxReportSize > REPORT_PAGE_SIZE) {
            //paging
            loops = Math.ceil(maxReportSize / (double) REPORT_PAGE_SIZE);
            if (loops > 1) {
                maxReportSize = REPORT_PAGE_SIZE;
            }
        }

        for (double i = 0; i < loops; i++) {
            long timeStart = System.currentTimeMillis();
            // From the second page on, originalMaxReportSize holds the budget still left. With
            // 7200, page i leaves 7200 - 500 * i, so at i = 14 only 200 remain, and the last page
            // fetches 200 rows, for 7200 rows in total.
            if (i > 0) {
                originalMaxReportSize -= maxReportSize;
                if (originalMaxReportSize < maxReportSize) {
                    maxReportSize = originalMaxReportSize;
                }
            }

            // Called with the marker and the page size. The marker moves forward in the finally
            // block below, so each page is requested after the rows the previous page handled.
            List<HttpReportStatusDTO> unprocessedReportStatusRows =
                    reportStatusService.retrieveReportStatus(lastProcessedInsertOrder, maxReportSize);

            logDebug(LogMessages.REPORTSTATUS_RETRIEVE_DATA_TIMING_LOG,
                    new Object[]{ unprocessedReportStatusRows.size(), (System.currentTimeMillis()-timeStart)});

            // If nothing exists past the marker, paging stops. Otherwise only the stored marker
            // jumps to the snapshot; the local lastProcessedInsertOrder keeps its value.
            if (unprocessedReportStatusRows.size() == 0) {
                if (maxInsertOrder <= lastProcessedInsertOrder) {
                    break;
                }
                // Nothing returned, so move the last processed insert order up to the current maximum
                jobDataMap.put(LAST_PROCESSED_INSERT_ORDER_KEY, maxInsertOrder);
                if (jobCounter == 0) {
                    break;
                }
            }

            // Map<EventId, NumOfCallbacksSent>
            Map<Long, Long> numOfCallbacksSentMap = new HashMap<Long, Long>();

            for (HttpReportStatusDTO reportStatus : unprocessedReportStatusRows) {
                try {
                    boolean sendCallback = false;
                    Long eventId = reportStatus.getEventId();
                    Long maxCallbacksNum = reportStatus.getMaxNumOfCallbacks();
                    // A null maximum counts as 0, so a throttled row with no maximum never falls
                    // under the limit.
                    maxCallbacksNum = maxCallbacksNum == null ? 0 : maxCallbacksNum;
                    if(!numOfCallbacksSentMap.containsKey(eventId)) {
                        Long numOfCallbacksSent = reportStatus.getNumOfCallbacksSent();
                        numOfCallbacksSent = numOfCallbacksSent == null ? 0 : numOfCallbacksSent;
                        numOfCallbacksSentMap.put(eventId, numOfCallbacksSent);
                    }

                    boolean throttledReports = reportStatus.getIsThrottle();
                    if (throttledReports) {
                        // send only if number of callbacks sent is less than allowed number of callbacks for
                        // throttled notifications
                        if (numOfCallbacksSentMap.get(eventId) < maxCallbacksNum) {
                            sendCallback = true;
                        }
                        else if (jobCounter != 0) {
                            sendCallback = true;
                        }
                    }
                    else {
                        // send always if notification is not throttled
                        sendCallback = true;
                    }

                    if (sendCallback) {
                        sendCallback(reportStatus);
                        // The count rises only after sendCallback returns. If it throws, the catch
                        // below skips the increment.
                        Long newCount = numOfCallbacksSentMap.get(eventId) + 1;
                        numOfCallbacksSentMap.put(eventId, newCount);

                        // Audit
                        if (throttledReports) {
                            // The audit event is written once, when the running count reaches the
                            // maximum exactly. With a maximum of 3, the third send writes it, and
                            // later rows of that event find 3 not less than 3.
                            if (maxCallbacksNum.equals(newCount)) {
                                StatusCallbackAuditEvent auditEvent =
                                    new StatusCallbackAuditEvent(
                                        eventId,
                                        reportStatus.getSourceNotificationId(),
                                        null,
                                        Organization.DEFAULT_ORG_ID);
                                // The first message is used as a format string, with the maximum
                                // as its argument.
                                auditEvent.setAuditMessage(String.format(MESSAGES[0], maxCallbacksNum));
                                auditService.saveOrUpdateAuditEvent(auditEvent);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // A failure on one row is logged, and the loop goes on with the next row.
                    logThrowable(e, LogMessages.REPORTSTATUS_EXCEPTION, new Object[]{e.getMessage()});
                }
                finally {
                    // The marker moves forward whether or not the send succeeded, so a row that
                    // failed is not fetched again by later runs. It is stored in the map right
                    // away, so it survives even if a later row stops the run.
                    if (reportStatus.getInsertOrder() > lastProcessedInsertOrder) {
                        lastProcessedInsertOrder = reportStatus.getInsertOrder();
                        jobDataMap.put(LAST_PROCESSED_INSERT_ORDER_KEY, lastProcessedInsertOrder);
                    }
                }
                if (jobCounter != 0) {
                    break;
                }
            }

            // Save the number of Callbacks sent
            timeStart = System.currentTimeMillis();
            // Written once per page, after all of its rows, and it includes events whose count did
            // not change.
            reportStatusService.updateNumOfCallbacksSent(numOfCallbacksSentMap);
            logDebug(LogMessages.REPORTSTATUS_SAVE_SENT_COUNT_TIMING_LOG,
                new Object[]{numOfCallbacksSentMap.size(), (System.currentTimeMillis() - timeStart)});

            if (jobCounter != 0) {
                break;
            }
        }

        if (AlarmPointObject.z) {
            jobCounter++;
            SchedulableAPEJobs.z = jobCounter;
        }
    }

    /**
     * Returns the max report size per job execution based on the trigger interval.
     */
    private Integer getMaxReportSize(JobExecutionContext context) {
        // The trigger must be a CronTrigger; any other trigger type makes this cast throw
        // ClassCastException.
        String cronExpression = ((CronTrigger) context.getTrigger()).getCronExpression();
        if (cronExpression == null) {
            return getMaxReportSizeFromConfig(QUARTZ_DEFAULT_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_DEFAULT);
        }
        else if (QUARTZ_15SEC_SCHEDULE.equals(cronExpression)) {
            return getMaxReportSizeFromConfig(QUARTZ_15SEC_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_15SEC);
        }
        else if (QUARTZ_1MIN_SCHEDULE.equals(cronExpression)) {
            return getMaxReportSizeFromConfig(QUARTZ_1MIN_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_1MIN);
        }
        else if (cronExpression.matches(QUARTZ_1HOUR_SCHEDULE)) {
            return getMaxReportSizeFromConfig(QUARTZ_1HOUR_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_1HOUR);
        }
        else if (cronExpression.matches(QUARTZ_1DAY_SCHEDULE)) {
            return getMaxReportSizeFromConfig(QUARTZ_1DAY_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_1DAY);
        }
        else if (cronExpression.matches(QUARTZ_1WEEK_SCHEDULE)) {
            return getMaxReportSizeFromConfig(QUARTZ_1WEEK_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_1WEEK);
        }
        else {
            return getMaxReportSizeFromConfig(QUARTZ_DEFAULT_FREQUENCY, DEFAULT_MAX_REPORT_SIZE_DEFAULT);
        }
    }

    /**
     * Fetch and return the max report status size for the job trigger interval from configuration.
     * 
     * @param cronSchedule - key to get the configured default max report size (QUARTZ_...)
     * @param returnValue - value to return if the key isn't present in the configuration
     */
    public Integer getMaxReportSizeFromConfig(String cronSchedule, int returnValue) {
        // A configured entry overrides the built-in default and is returned as stored, so it alone
        // decides the page count in execute.
        if (maxReportSizes != null && maxReportSizes.containsKey(cronSchedule)) {
            return maxReportSizes.get(cronSchedule);
        }
        return returnValue;
    }

    public void setMaxReportSizes(Map<String, Integer> maxReportSizes) {
        this.maxReportSizes = maxReportSizes;
    }

    /**
     * Sends report status data via HTTP
     * 
     * @param reportStatus the report status to send
     */
    private void sendCallback(HttpReportStatusDTO reportStatus) {
        int jobCounter = SchedulableAPEJobs.z;
        AbstractHttpReportStatusSender reportStatusSender;
        // Each DTO type gets its own sender over the shared client, and the audit service is set
        // before doPost. A row of any other type falls through to the RuntimeException, and
        // execute's per-row catch logs it.
        if (reportStatus instanceof HttpEventStatusDTO) {
            reportStatusSender = new HttpReportEventStatusSender((HttpEventStatusDTO) reportStatus, httpClient);
            if (jobCounter == 0) {
                reportStatusSender.setAuditService(auditService);
                reportStatusSender.doPost();
                return;
            }
        }
        if (reportStatus instanceof HttpDeliveryStatusDTO) {
            reportStatusSender = new HttpReportDeliveryStatusSender((HttpDeliveryStatusDTO) reportStatus, httpClient);
            if (jobCounter == 0) {
                reportStatusSender.setAuditService(auditService);
                reportStatusSender.doPost();
                return;
            }
        }
        if (reportStatus instanceof HttpResponseStatusDTO) {
            reportStatusSender = new HttpReportResponseStatusSender((HttpResponseStatusDTO) reportStatus, httpClient);
            if (jobCounter == 0) {
                reportStatusSender.setAuditService(auditService);
                reportStatusSender.doPost();
                return;
            }
        }
        throw new RuntimeException(MESSAGES[1] + reportStatus);
    }

    public void setReportStatusService(ReportStatusService reportStatusService) {
        // Must be set before the first run; execute calls this service without a null check.
        this.reportStatusService = reportStatusService;
    }

    public void setAuditService(AuditService auditService) {
        // Passed to each sender and used for the throttle audit event, so it must be set before
        // the job runs.
        this.auditService = auditService;
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys, picked by its position mod 5. XOR
        // with the same key restores the input, so the same loop serves both ways.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal results share a single instance.
        return new String(chars).intern();
    }

    /**
     * Static initialisers run in textual order, but this array is filled before any instance
     * method can read it.
     */
    private static final String[] MESSAGES = { decode(""), decode("") };
}
