package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.Presentation;

/** Manages message panels. */
public interface MessagePanelService {

    /** True when no other panel of the same application has the name of the given panel. */
    boolean isMessagePanelNameUnique(MessagePanel panel);

    /** Returns the presentation with the given id. */
    Presentation getPresentationById(long presentationId);
}
