package com.quabelor.webservices;

import java.util.Date;

/** A response to a notification to post to the response status callback. */
public class HttpResponseStatusDTO extends HttpReportStatusDTO {

    private static final long serialVersionUID = 1L;

    private Long notificationId;
    private String recipientName;
    private String deviceName;
    private String response;

    /** Creates an empty instance. */
    public HttpResponseStatusDTO() {
    }

    /** Creates a response to a notification to post to the response status callback. */
    public HttpResponseStatusDTO(Long auditEventId, Long eventId, Long notificationId, String callbackUrl, Date creationDate, String recipientName, String deviceName, String response) {
        super(auditEventId, eventId, callbackUrl, creationDate);
        this.notificationId = notificationId;
        this.recipientName = recipientName;
        this.deviceName = deviceName;
        this.response = response;
    }

    /** Returns the notification id. */
    public Long getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the recipient target name. */
    public String getRecipientName() {
        return recipientName;
    }

    /** Sets the recipient target name. */
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return deviceName;
    }

    /** Sets the device name. */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** Returns the response. */
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    public void setResponse(String response) {
        this.response = response;
    }
}
