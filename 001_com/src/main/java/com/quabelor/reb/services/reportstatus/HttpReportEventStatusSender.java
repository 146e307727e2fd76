package com.quabelor.reb.services.reportstatus;

import com.quabelor.webservices.HttpEventStatusDTO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

import java.util.List;

/** Posts an event status change to the event status callback. */
public class HttpReportEventStatusSender extends AbstractHttpReportStatusSender {

    private final HttpEventStatusDTO eventStatus;

    /** Creates a sender of the status with the client. */
    public HttpReportEventStatusSender(HttpEventStatusDTO eventStatus, HttpClient httpClient) {
        super(eventStatus, httpClient);
        this.eventStatus = eventStatus;
    }

    @Override
    protected void addParameters(List<NameValuePair> parameters) {
        add(parameters, "status", eventStatus.getEventStatus());
        add(parameters, "user", eventStatus.getLastActionUser());
    }

    @Override
    protected Long getNotificationId() {
        return eventStatus.getSourceNotificationId();
    }
}
