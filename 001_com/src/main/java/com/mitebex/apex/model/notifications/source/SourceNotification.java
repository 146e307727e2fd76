package com.mitebex.apex.model.notifications.source;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.scripts.Script;

import java.util.Collection;
import java.util.Map;

/**
 * The notification at the root of the notification tree of an event: the content, the scripts,
 * the device filters and the recipients targeted.
 */
public interface SourceNotification extends Notification {

    /** Returns true once the notification has been performed (sent out). */
    boolean isActive();

    /** Sets whether the notification has been performed. */
    void setActive(boolean active);

    /** Returns true if recipients outside their coverage are notified too. */
    boolean isAllowOutOfCoverageNotifications();

    /** Sets whether recipients outside their coverage are notified too. */
    void setAllowOutOfCoverageNotifications(boolean allowOutOfCoverageNotifications);

    /** Returns the target names of the recipients to notify. */
    Collection<String> getTargetedRecipients();

    /** Adds the target names to the recipients to notify (each once). */
    void link(Collection<String> targetNames);

    /** Returns the recipients found for the targeted names. */
    Collection<Recipient> getRecipients();

    /** Adds a recipient found for a targeted name. */
    void addRecipient(Recipient recipient);

    /** Returns the names of the device names the notification is filtered to. */
    Collection<String> getDeviceFilters();

    /** Returns the device names checked as valid for the notification. */
    Collection<String> getValidatedDeviceNames();

    /** Returns the content for all device types. */
    NotificationCommodity getGenericContent();

    /** Sets the content for all device types. */
    void setGenericContent(NotificationCommodity genericContent);

    /** Returns the content for particular device types. */
    Map<DeviceType, NotificationCommodity> getDeviceContent();

    /** Returns the presentation script. */
    Script getPresentationScript();

    /** Sets the presentation script. */
    void setPresentationScript(Script presentationScript);

    /** Sets the presentation script of one device type. */
    void setDeviceTypePresentationScript(DeviceType type, Script script);

    /** Returns the response script. */
    Script getResponseScript();

    /** Sets the response script. */
    void setResponseScript(Script responseScript);
}
