package com.quabelor.reb.services.reportstatus;

import com.mitebex.apex.audit.AlarmPointAuditEventType;
import com.mitebex.apex.audit.StatusCallbackAuditEvent;
import com.mitebex.apex.services.view.AuditService;
import com.quabelor.webservices.HttpReportStatusDTO;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Posts a report status as form parameters to its callback URL and audits the callback. */
public abstract class AbstractHttpReportStatusSender {

    private static final Logger LOG = Logger.getLogger(AbstractHttpReportStatusSender.class);

    private final HttpReportStatusDTO reportStatus;
    private final HttpClient httpClient;
    private AuditService auditService;

    /** Creates a sender of the status with the client. */
    protected AbstractHttpReportStatusSender(HttpReportStatusDTO reportStatus, HttpClient httpClient) {
        this.reportStatus = reportStatus;
        this.httpClient = httpClient;
    }

    /** Sets the service that records the callbacks (may stay null). */
    public void setAuditService(AuditService auditService) {
        this.auditService = auditService;
    }

    /** Adds the parameters of the kind of status. */
    protected abstract void addParameters(List<NameValuePair> parameters);

    /** Returns the notification the status is about, or null. */
    protected abstract Long getNotificationId();

    /** Returns the form parameters: the common ones, those of the kind of status, then the event properties. */
    public List<NameValuePair> getParameters() {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        add(parameters, "eventId", reportStatus.getEventId());
        add(parameters, "date", format(reportStatus.getCreationDate()));
        addParameters(parameters);
        if (reportStatus.getEventProperties() != null) {
            for (Map<String, Object> properties : reportStatus.getEventProperties()) {
                for (Map.Entry<String, Object> property : properties.entrySet()) {
                    add(parameters, property.getKey(), property.getValue());
                }
            }
        }
        return parameters;
    }

    /**
     * Posts the status to the callback URL and audits the callback.
     *
     * @return the HTTP status code, or -1 when the post failed
     */
    public int doPost() {
        PostMethod post;
        try {
            post = new PostMethod(reportStatus.getCallbackUrl());
        } catch (IllegalArgumentException e) {
            LOG.warn("Invalid status callback URL " + reportStatus.getCallbackUrl(), e);
            audit(-1);
            return -1;
        } catch (IllegalStateException e) {
            LOG.warn("Invalid status callback URL " + reportStatus.getCallbackUrl(), e);
            audit(-1);
            return -1;
        }
        int statusCode = -1;
        try {
            List<NameValuePair> parameters = getParameters();
            post.setRequestBody(parameters.toArray(new NameValuePair[parameters.size()]));
            statusCode = httpClient.executeMethod(post);
        } catch (IOException e) {
            LOG.warn("Status callback to " + reportStatus.getCallbackUrl() + " failed", e);
        } finally {
            post.releaseConnection();
        }
        audit(statusCode);
        return statusCode;
    }

    private void audit(int statusCode) {
        if (auditService == null || reportStatus.getEventId() == null) {
            return;
        }
        StatusCallbackAuditEvent auditEvent = new StatusCallbackAuditEvent(reportStatus.getEventId().longValue(),
            getNotificationId(), AlarmPointAuditEventType.REPORT_STATUS, reportStatus.getOrgId());
        auditEvent.setAuditMessage("Status callback to " + reportStatus.getCallbackUrl() + " returned " + statusCode);
        auditService.saveOrUpdateAuditEvent(auditEvent);
    }

    /** Adds a parameter unless its value is null. */
    protected static void add(List<NameValuePair> parameters, String name, Object value) {
        if (name != null && value != null) {
            parameters.add(new NameValuePair(name, value.toString()));
        }
    }

    /** Formats a date as ISO 8601 in UTC, or returns null. */
    protected static String format(Date date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
