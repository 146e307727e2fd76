package com.quabelor.reb.services;

import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.panel.ResponseChoiceAction;

import java.util.Map;
import java.util.Set;

/** Reads presentations of message panels through the presentation DAO. */
public class PresentationServiceImpl implements PresentationService {

    private PresentationDAO presentationDAO;

    /** Sets the DAO that reads presentations. */
    public void setPresentationDAO(PresentationDAO presentationDAO) {
        this.presentationDAO = presentationDAO;
    }

    @Override
    public Presentation getPresentationByID(long presentationId) {
        return presentationDAO.getById(presentationId);
    }

    @Override
    public ResponseChoiceAction getResponseActionByText(long presentationId, String textResponse) {
        return presentationDAO.getResponseActionByText(presentationId, textResponse);
    }

    @Override
    public String getTextResponseForAuditByNotificationId(long notificationId, String reply) {
        return presentationDAO.getTextResponseForAuditByNotificationId(notificationId, reply);
    }

    @Override
    public Map<String, String> getPropertySectionItemUUIDsFromPropertyNames(long messagePanelId, Set<String> propertyNames) {
        return presentationDAO.getPropertySectionItemUUIDsFromPropertyNames(messagePanelId, propertyNames);
    }
}
