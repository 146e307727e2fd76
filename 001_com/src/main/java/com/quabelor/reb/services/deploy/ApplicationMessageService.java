package com.quabelor.reb.services.deploy;

import com.mitebex.apex.component.communication.NotificationCommodity;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.Event;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationEvent;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.quabelor.reb.client.panel.ResponseChoice;
import com.quabelor.reb.helper.xstream.voice.VoiceXML;
import java.util.List;

/** Builds notification content of application messages and handles responses. */
public interface ApplicationMessageService {

    /** Handle application message. */
    NotificationCommodity handleApplicationMessage(Recipient recipient, Event event, DeviceType type, long notificationId, Notification notification);

    /** Handle response. */
    void handleResponse(SourceNotification srcNotification, NotificationEvent event, NotificationCommodity responseCommodity);

    /** Get voice content as voice xml. */
    VoiceXML getVoiceContentAsVoiceXml(long addToConferenceId, long deviceNotificationId);

    /** Get conference responses. */
    List<ResponseChoice> getConferenceResponses(long deviceNotificationId);
}
