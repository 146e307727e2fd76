package com.quabelor.webservices;

import java.util.Date;

/** A response to a notification to post to the response status callback. */
public class HttpResponseStatusDTO extends HttpNotificationStatusDTO {

    private static final long serialVersionUID = 1L;

    private String response;

    /** Creates an empty instance. */
    public HttpResponseStatusDTO() {
    }

    /** Creates a response to a notification to post to the response status callback. */
    public HttpResponseStatusDTO(Long auditEventId, Long eventId, Long notificationId, String callbackUrl, Date creationDate, String recipientName, String deviceName, String response) {
        super(auditEventId, eventId, notificationId, callbackUrl, creationDate, recipientName, deviceName);
        this.response = response;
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
