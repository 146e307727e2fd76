package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.NotificationEventContext;

import java.util.Map;

/** A service provider of a delivery protocol (SMTP, SMPP, SIP, ...). */
public interface ProtocolServiceProvider
{
    long getId();

    String getName();

    void setName(String name);

    String getDescription();

    void setDescription(String description);

    MessageProtocol getProtocolCategory();

    /** @return the number of messages handed to the provider in one job */
    int getSessionMaxSize();

    void setSessionMaxSize(int sessionMaxSize);

    boolean isActive();

    void setActive(boolean active);

    boolean getIsDeleted();

    void setIsDeleted(boolean deleted);

    /** @return the content of a push notification for the device */
    Map<String, String> generateNotificationContent(Device device, NotificationEventContext context);

    /** Lets the visitor handle this provider by its kind. */
    void accept(ProviderVisitor visitor);
}
