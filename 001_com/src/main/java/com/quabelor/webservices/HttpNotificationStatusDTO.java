package com.quabelor.webservices;

import java.util.Date;

/** A status of one notification (its recipient and device) to post to a callback URL; subclasses add the status. */
public abstract class HttpNotificationStatusDTO extends HttpReportStatusDTO {

    private static final long serialVersionUID = 1L;

    private Long notificationId;
    private String recipientName;
    private String deviceName;

    /** Creates an empty instance. */
    protected HttpNotificationStatusDTO() {
    }

    /** Creates a status of a notification to post to a callback URL. */
    protected HttpNotificationStatusDTO(Long auditEventId, Long eventId, Long notificationId, String callbackUrl, Date creationDate, String recipientName, String deviceName) {
        super(auditEventId, eventId, callbackUrl, creationDate);
        this.notificationId = notificationId;
        this.recipientName = recipientName;
        this.deviceName = deviceName;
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
}
