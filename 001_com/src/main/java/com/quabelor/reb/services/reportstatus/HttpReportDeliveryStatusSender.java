package com.quabelor.reb.services.reportstatus;

import com.quabelor.webservices.HttpDeliveryStatusDTO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

import java.util.List;

/** Posts a delivery status of a notification to the delivery status callback. */
public class HttpReportDeliveryStatusSender extends AbstractHttpNotificationStatusSender {

    private final HttpDeliveryStatusDTO status;

    /** Creates a sender of the status with the client. */
    public HttpReportDeliveryStatusSender(HttpDeliveryStatusDTO status, HttpClient httpClient) {
        super(status, httpClient);
        this.status = status;
    }

    @Override
    protected void addStatusParameter(List<NameValuePair> parameters) {
        add(parameters, "deliveryStatus", status.getDeliveryStatus());
    }
}
