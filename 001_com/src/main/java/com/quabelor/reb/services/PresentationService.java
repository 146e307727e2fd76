package com.quabelor.reb.services;

import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.client.panel.ResponseChoiceAction;

import java.util.Map;
import java.util.Set;

/** Reads presentations (message contents and response choices) of message panels. */
public interface PresentationService {

    /** Returns the presentation with the given id. */
    Presentation getPresentationByID(long presentationId);

    /** Returns the action of the response choice with the given text, or INVALID_RESPONSE. */
    ResponseChoiceAction getResponseActionByText(long presentationId, String textResponse);

    /** Returns the response text to audit for the given notification and reply. */
    String getTextResponseForAuditByNotificationId(long notificationId, String reply);

    /** Returns the section item UUIDs of the named properties, keyed by property name. */
    Map<String, String> getPropertySectionItemUUIDsFromPropertyNames(long messagePanelId, Set<String> propertyNames);
}
