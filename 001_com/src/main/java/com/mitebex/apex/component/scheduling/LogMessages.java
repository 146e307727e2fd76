package com.mitebex.apex.component.scheduling;

import com.mitebex.foundation.log.LogMessage;

/**
 * Log messages of the scheduled jobs.
 */
public enum LogMessages implements LogMessage {
    CHECK_TRIGGERS_NON_PERSISTENT_STORE("Check triggers non persistent store"),
    CHECK_TRIGGERS_RESET_TRIGGER("Check triggers reset trigger: {0}, {1}, {2}"),
    CHECK_TRIGGERS_UNEXPECTED_EXCEPTION("Check triggers unexpected exception: {0}"),
    METHOD_NOT_EXISTS("Method not exists: {0}, {1}, {2}"),
    PROCESS_EPIC_DATASYNC_DISABLED("Process epic datasync disabled"),
    PROCESS_EPIC_DATASYNC_END("Process epic datasync end: {0}"),
    PROCESS_EPIC_DATASYNC_ERROR("Process epic datasync error"),
    PROCESS_EPIC_DATASYNC_LAUNCH_PROCESS("Process epic datasync launch process: {0}"),
    PROCESS_EPIC_DATASYNC_START("Process epic datasync start: {0}"),
    PROCESS_EPIC_DATASYNC_TIMEOUT("Process epic datasync timeout"),
    PROCESS_EPIC_DATASYNC_UNLICENSED("Process epic datasync unlicensed"),
    REPORTSTATUS_EXCEPTION("Reportstatus exception: {0}"),
    REPORTSTATUS_RETRIEVE_DATA_TIMING_LOG("Reportstatus retrieve data timing log: {0}, {1}"),
    REPORTSTATUS_SAVE_SENT_COUNT_TIMING_LOG("Reportstatus save sent count timing log: {0}, {1}"),
    TRIGGER_MISFIRED("Trigger misfired: {0}");

    private final String logMessage;

    LogMessages(String logMessage) {
        this.logMessage = logMessage;
    }

    /** Returns the message pattern. */
    public String getLogMessage() {
        return logMessage;
    }
}
