package com.mitebex.apex.model.notifications.source;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.apex.model.scripts.Script;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistent implementation of {@link SourceNotification}: the root of the notification tree of an event. It is
 * active once performed, until it is terminated, and completed once none of the notifications beneath it is active.
 */
public class SourceNotificationImpl extends NotificationBase implements SourceNotification {

    private static final long serialVersionUID = 1L;

    private boolean active;
    private boolean allowOutOfCoverageNotifications;
    private boolean terminated;
    private List<String> targetedRecipients = new ArrayList<String>();
    private Set<Recipient> recipients = new HashSet<Recipient>();
    private Set<String> deviceFilters = new HashSet<String>();
    private Set<String> validatedDeviceNames = new HashSet<String>();
    private NotificationCommodity genericContent;
    private Map<DeviceType, NotificationCommodity> deviceContent = new HashMap<DeviceType, NotificationCommodity>();
    private Script presentationScript;
    private Map<DeviceType, Script> deviceTypePresentationScripts = new HashMap<DeviceType, Script>();
    private Script responseScript;

    /** Creates a source notification. */
    public SourceNotificationImpl() {
        super(NotificationCategory.SOURCE);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isAllowOutOfCoverageNotifications() {
        return allowOutOfCoverageNotifications;
    }

    @Override
    public void setAllowOutOfCoverageNotifications(boolean allowOutOfCoverageNotifications) {
        this.allowOutOfCoverageNotifications = allowOutOfCoverageNotifications;
    }

    @Override
    public Collection<String> getTargetedRecipients() {
        return targetedRecipients;
    }

    /** Adds each target name that is not targeted yet, in the given order. */
    @Override
    public void link(Collection<String> targetNames) {
        for (String targetName : targetNames) {
            if (targetName != null && !targetedRecipients.contains(targetName)) {
                targetedRecipients.add(targetName);
            }
        }
    }

    @Override
    public Collection<Recipient> getRecipients() {
        return recipients;
    }

    @Override
    public void addRecipient(Recipient recipient) {
        recipients.add(recipient);
    }

    @Override
    public Collection<String> getDeviceFilters() {
        return deviceFilters;
    }

    @Override
    public Collection<String> getValidatedDeviceNames() {
        return validatedDeviceNames;
    }

    @Override
    public NotificationCommodity getGenericContent() {
        return genericContent;
    }

    @Override
    public void setGenericContent(NotificationCommodity genericContent) {
        this.genericContent = genericContent;
    }

    @Override
    public Map<DeviceType, NotificationCommodity> getDeviceContent() {
        return deviceContent;
    }

    @Override
    public Script getPresentationScript() {
        return presentationScript;
    }

    @Override
    public void setPresentationScript(Script presentationScript) {
        this.presentationScript = presentationScript;
    }

    @Override
    public void setDeviceTypePresentationScript(DeviceType type, Script script) {
        deviceTypePresentationScripts.put(type, script);
    }

    @Override
    public Script getResponseScript() {
        return responseScript;
    }

    @Override
    public void setResponseScript(Script responseScript) {
        this.responseScript = responseScript;
    }

    /** A time-out terminates the notification; the other events leave its state as it is. */
    @Override
    public void process(NotificationEvent event) {
        if (event != null && event.getStatus() == NotificationEventStatus.TIMED_OUT) {
            terminate();
        }
    }

    /** Active from the time it is performed until it is terminated. */
    @Override
    public boolean isActiveState() {
        return active && !terminated;
    }

    /** Completed once performed, not terminated, and none of the notifications beneath it is active. */
    @Override
    public boolean isCompleted() {
        if (!isActiveState() || getChildren().isEmpty()) {
            return false;
        }
        for (Notification notification : getChildrenRecursive()) {
            if (notification.isActiveState()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isTerminated() {
        return terminated;
    }

    @Override
    public void terminate() {
        terminated = true;
    }
}
