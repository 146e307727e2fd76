package com.quabelor.reb.services.report;

import com.quabelor.webservices.HttpReportStatusDTO;

import java.util.List;
import java.util.Map;

/** Reads report statuses and records callbacks through the report status DAO. */
public class ReportStatusServiceImpl implements ReportStatusService {

    private ReportStatusDAO reportStatusDAO;

    /** Sets the DAO that reads report statuses. */
    public void setReportStatusDAO(ReportStatusDAO reportStatusDAO) {
        this.reportStatusDAO = reportStatusDAO;
    }

    @Override
    public List<HttpReportStatusDTO> retrieveReportStatus(long lastProcessedInsertOrder, int blockSize) {
        return reportStatusDAO.retrieveReportStatus(lastProcessedInsertOrder, blockSize);
    }

    @Override
    public Long retrieveLastDeliveredInsertOrder() {
        return reportStatusDAO.retrieveLastDeliveredInsertOrder();
    }

    @Override
    public Long retrieveMaxInsertOrder() {
        return reportStatusDAO.retrieveMaxInsertOrder();
    }

    @Override
    public void updateNumOfCallbacksSent(Map<Long, Long> eventCallbackSentMap) {
        reportStatusDAO.updateNumOfCallbacksSent(eventCallbackSentMap);
    }
}
