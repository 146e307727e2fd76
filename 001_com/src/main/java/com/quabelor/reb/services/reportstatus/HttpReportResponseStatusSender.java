package com.quabelor.reb.services.reportstatus;

import com.quabelor.webservices.HttpResponseStatusDTO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;

import java.util.List;

/** Posts a response to a notification to the response status callback. */
public class HttpReportResponseStatusSender extends AbstractHttpNotificationStatusSender {

    private final HttpResponseStatusDTO status;

    /** Creates a sender of the status with the client. */
    public HttpReportResponseStatusSender(HttpResponseStatusDTO status, HttpClient httpClient) {
        super(status, httpClient);
        this.status = status;
    }

    @Override
    protected void addStatusParameter(List<NameValuePair> parameters) {
        add(parameters, "response", status.getResponse());
    }
}
