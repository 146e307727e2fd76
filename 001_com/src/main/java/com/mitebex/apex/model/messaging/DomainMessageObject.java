package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.NamedOrganizationObject;

/**
 * Base of the messages of a message domain (scenarios and enhanced messages): the message text and the domain.
 */
public abstract class DomainMessageObject extends NamedOrganizationObject {

    private static final long serialVersionUID = 1L;

    private String message;
    private MessageDomain messageDomain;

    /** Returns the message. */
    public String getMessage() {
        return message;
    }

    /** Sets the message. */
    public void setMessage(String message) {
        this.message = message;
    }

    /** Returns the message domain. */
    public MessageDomain getMessageDomain() {
        return messageDomain;
    }

    /** Sets the message domain. */
    public void setMessageDomain(MessageDomain messageDomain) {
        this.messageDomain = messageDomain;
    }
}
