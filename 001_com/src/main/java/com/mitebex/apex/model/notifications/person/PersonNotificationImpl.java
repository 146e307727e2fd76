package com.mitebex.apex.model.notifications.person;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.RecipientNotificationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Persistent implementation of {@link PersonNotification}.
 */
public class PersonNotificationImpl extends RecipientNotificationBase implements PersonNotification {

    private static final long serialVersionUID = 1L;

    private Map<DeviceType, NotificationCommodity> content;
    private Device deviceOnlyDevice;
    private PersonNotificationState state = PersonNotificationState.CREATED;

    /** Creates a person notification. */
    public PersonNotificationImpl() {
        super(NotificationCategory.PERSON);
    }

    /** Returns the content generated per device type. */
    public Map<DeviceType, NotificationCommodity> getContent() {
        if (content == null) {
            content = new HashMap<DeviceType, NotificationCommodity>();
        }
        return content;
    }

    /** Sets the content generated per device type. */
    public void setContent(Map<DeviceType, NotificationCommodity> content) {
        this.content = content;
    }

    @Override
    public NotificationCommodity getContent(DeviceType deviceType) {
        return getContent().get(deviceType);
    }

    @Override
    public void setContent(DeviceType deviceType, NotificationCommodity commodity) {
        getContent().put(deviceType, commodity);
    }

    @Override
    public Device getDeviceOnlyDevice() {
        return deviceOnlyDevice;
    }

    @Override
    public void setDeviceOnlyDevice(Device deviceOnlyDevice) {
        this.deviceOnlyDevice = deviceOnlyDevice;
    }

    @Override
    public PersonNotificationState getState() {
        return state;
    }

    @Override
    public void setState(PersonNotificationState state) {
        this.state = state;
    }

    @Override
    public boolean isActiveState() {
        return state != null && state.isActive() && !isTerminated();
    }

    @Override
    public boolean isCompleted() {
        return state == PersonNotificationState.COMPLETED || state == PersonNotificationState.RESPONDED;
    }

    @Override
    public boolean isTerminated() {
        return state == PersonNotificationState.TERMINATED || super.isTerminated();
    }

    @Override
    public void terminate() {
        super.terminate();
        state = PersonNotificationState.TERMINATED;
    }
}
