package com.quabelor.webservices;

import java.util.Date;

/** A delivery status of a notification to post to the delivery status callback. */
public class HttpDeliveryStatusDTO extends HttpReportStatusDTO {

    private static final long serialVersionUID = 1L;

    private Long notificationId;
    private String recipientName;
    private String deviceName;
    private String deliveryStatus;

    /** Creates an empty instance. */
    public HttpDeliveryStatusDTO() {
    }

    /** Creates a delivery status of a notification to post to the delivery status callback. */
    public HttpDeliveryStatusDTO(Long auditEventId, Long eventId, Long notificationId, String callbackUrl, Date creationDate, String recipientName, String deviceName, String deliveryStatus) {
        super(auditEventId, eventId, callbackUrl, creationDate);
        this.notificationId = notificationId;
        this.recipientName = recipientName;
        this.deviceName = deviceName;
        this.deliveryStatus = deliveryStatus;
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

    /** Returns the delivery status. */
    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    /** Sets the delivery status. */
    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }
}
