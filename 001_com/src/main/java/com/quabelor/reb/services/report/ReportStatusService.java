package com.quabelor.reb.services.report;

import com.quabelor.webservices.HttpReportStatusDTO;

import java.util.List;
import java.util.Map;

/** Reads the report statuses to send to callback URLs and records the callbacks sent. */
public interface ReportStatusService {

    /** Returns up to blockSize statuses inserted after the given insert order. */
    List<HttpReportStatusDTO> retrieveReportStatus(long lastProcessedInsertOrder, int blockSize);

    /** Returns the insert order of the last delivered status, or null. */
    Long retrieveLastDeliveredInsertOrder();

    /** Returns the highest insert order. */
    Long retrieveMaxInsertOrder();

    /** Stores the number of callbacks sent for each event id. */
    void updateNumOfCallbacksSent(Map<Long, Long> eventCallbackSentMap);
}
