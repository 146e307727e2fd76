package com.quabelor.reb.services.reportstatus;

import com.quabelor.webservices.HttpNotificationStatusDTO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

import java.util.List;

/** Posts a status of one notification: its id, recipient and device, then the status of its kind. */
public abstract class AbstractHttpNotificationStatusSender extends AbstractHttpReportStatusSender {

    private final HttpNotificationStatusDTO status;

    /** Creates a sender of the status with the client. */
    protected AbstractHttpNotificationStatusSender(HttpNotificationStatusDTO status, HttpClient httpClient) {
        super(status, httpClient);
        this.status = status;
    }

    /** Adds the parameter of the kind of status. */
    protected abstract void addStatusParameter(List<NameValuePair> parameters);

    @Override
    protected void addParameters(List<NameValuePair> parameters) {
        add(parameters, "notificationId", status.getNotificationId());
        add(parameters, "recipient", status.getRecipientName());
        add(parameters, "device", status.getDeviceName());
        addStatusParameter(parameters);
    }

    @Override
    protected Long getNotificationId() {
        return status.getNotificationId();
    }
}
