package com.quabelor.webservices;

import java.util.Date;

/** A delivery status of a notification to post to the delivery status callback. */
public class HttpDeliveryStatusDTO extends HttpNotificationStatusDTO {

    private static final long serialVersionUID = 1L;

    private String deliveryStatus;

    /** Creates an empty instance. */
    public HttpDeliveryStatusDTO() {
    }

    /** Creates a delivery status of a notification to post to the delivery status callback. */
    public HttpDeliveryStatusDTO(Long auditEventId, Long eventId, Long notificationId, String callbackUrl, Date creationDate, String recipientName, String deviceName, String deliveryStatus) {
        super(auditEventId, eventId, notificationId, callbackUrl, creationDate, recipientName, deviceName);
        this.deliveryStatus = deliveryStatus;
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
