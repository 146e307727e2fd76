package com.quabelor.reb.services.panel;

import com.quabelor.reb.client.panel.MessagePanel;
import com.quabelor.reb.client.panel.Presentation;

/** Manages message panels through the message panel DAO. */
public class MessagePanelServiceImpl implements MessagePanelService {

    private MessagePanelDAO messagePanelDAO;

    /** Sets the DAO that stores and reads message panels. */
    public void setMessagePanelDAO(MessagePanelDAO messagePanelDAO) {
        this.messagePanelDAO = messagePanelDAO;
    }

    @Override
    public boolean isMessagePanelNameUnique(MessagePanel panel) {
        return messagePanelDAO.isMessagePanelNameUnique(panel);
    }

    @Override
    public Presentation getPresentationById(long presentationId) {
        return messagePanelDAO.getPresentationById(presentationId);
    }
}
