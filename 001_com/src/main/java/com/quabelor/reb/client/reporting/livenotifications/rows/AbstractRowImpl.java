package com.quabelor.reb.client.reporting.livenotifications.rows;

import com.mitebex.apex.model.devices.DeviceType;
import com.quabelor.reb.client.reporting.livenotifications.LiveNotificationsReportDTO;

/** Columns shared by all rows of the live notifications report; set by name from the query aliases. */
public abstract class AbstractRowImpl implements LiveNotificationsReportDTO.Row {

    private static final long serialVersionUID = 1L;

    private String targetName;
    private Long notificationId;
    private Long eventId;
    private String eventDomain;
    private String message;
    private String deviceName;
    private DeviceType deviceType;

    /** Returns the recipient target name. */
    public String getTargetName() {
        return targetName;
    }

    /** Sets the recipient target name. */
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /** Returns the notification id. */
    public Long getNotificationId() {
        return notificationId;
    }

    /** Sets the notification id. */
    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    /** Returns the event id. */
    public Long getEventId() {
        return eventId;
    }

    /** Sets the event id. */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** Returns the event domain. */
    public String getEventDomain() {
        return eventDomain;
    }

    /** Sets the event domain. */
    public void setEventDomain(String eventDomain) {
        this.eventDomain = eventDomain;
    }

    /** Returns the message. */
    public String getMessage() {
        return message;
    }

    /** Sets the message. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns the device name. */
    public String getDeviceName() {
        return deviceName;
    }

    /** Sets the device name. */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** Returns the device type. */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /** Sets the device type. */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
