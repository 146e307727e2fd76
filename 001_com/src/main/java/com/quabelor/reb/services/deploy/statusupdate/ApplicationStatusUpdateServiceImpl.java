package com.quabelor.reb.services.deploy.statusupdate;

import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.quabelor.reb.client.reporting.PersonDeliveryStatsAuditData;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatus;
import com.quabelor.reb.services.PresentationDAO;
import com.quabelor.reb.services.report.TrackingReportDAO;

import java.util.ArrayList;
import java.util.List;

/** Gathers the data of status update messages from the presentation and tracking report DAOs. */
public class ApplicationStatusUpdateServiceImpl implements ApplicationStatusUpdateService {

    private PresentationDAO presentationDAO;
    private TrackingReportDAO trackingReportDAO;

    /** Sets the DAO that reads the engine and form names of presentations. */
    public void setPresentationDAO(PresentationDAO presentationDAO) {
        this.presentationDAO = presentationDAO;
    }

    /** Sets the DAO that reads the delivery statistics of events. */
    public void setTrackingReportDAO(TrackingReportDAO trackingReportDAO) {
        this.trackingReportDAO = trackingReportDAO;
    }

    @Override
    public ApplicationStatusUpdateEngineFormData getEngineFormDataByPresentationId(long presentationId) {
        return presentationDAO.getEngineFormDataByPresentationId(presentationId);
    }

    /** Builds the event data from the event, the recipient it goes to and the recipients the event targeted. */
    @Override
    public ApplicationStatusUpdateEventData getEventData(Event event, Recipient recipient) {
        List<String> groups = new ArrayList<String>();
        if (event != null && event.getSourceNotifications() != null) {
            for (SourceNotification sourceNotification : event.getSourceNotifications()) {
                if (sourceNotification.getTargetedRecipients() != null) {
                    groups.addAll(sourceNotification.getTargetedRecipients());
                }
            }
        }
        return new ApplicationStatusUpdateEventData(event, recipient, groups);
    }

    /** Counts the persons of the event by delivery status; responded persons count as delivered too. */
    @Override
    public ApplicationStatusUpdateSummaryData getSummaryData(long eventId) {
        ApplicationStatusUpdateSummaryData summary = new ApplicationStatusUpdateSummaryData();
        for (PersonDeliveryStatsAuditData row : trackingReportDAO.getPersonDeliveryStats(eventId)) {
            long count = row.getCount() == null ? 0 : row.getCount();
            summary.setUserCount(summary.getUserCount() + count);
            PersonDeliveryStatus status = toStatus(row.getStatus());
            if (status == PersonDeliveryStatus.DELIVERED || status == PersonDeliveryStatus.RESPONDED) {
                summary.setDeliveredCount(summary.getDeliveredCount() + count);
            } else if (status == PersonDeliveryStatus.FAILED) {
                summary.setFailedCount(summary.getFailedCount() + count);
            } else if (status == PersonDeliveryStatus.PENDING) {
                summary.setPendingCount(summary.getPendingCount() + count);
            }
        }
        return summary;
    }

    /** Returns the status of the given name (any case), or null for an unknown name. */
    private static PersonDeliveryStatus toStatus(String name) {
        if (name != null) {
            for (PersonDeliveryStatus status : PersonDeliveryStatus.values()) {
                if (status.name().equalsIgnoreCase(name.trim())) {
                    return status;
                }
            }
        }
        return null;
    }
}
