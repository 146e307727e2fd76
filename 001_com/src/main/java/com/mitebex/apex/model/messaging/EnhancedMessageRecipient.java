package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.GroupableRecipient;

import java.util.Date;

/**
 * A recipient of a sent enhanced message and the response it gave.
 */
public interface EnhancedMessageRecipient {

    /** Returns the enhanced message. */
    EnhancedMessage getEnhancedMessage();

    /** Sets the enhanced message. */
    void setEnhancedMessage(EnhancedMessage enhancedMessage);

    /** Returns the recipient. */
    GroupableRecipient getRecipient();

    /** Sets the recipient. */
    void setRecipient(GroupableRecipient recipient);

    /** Returns the response. */
    String getResponse();

    /** Sets the response. */
    void setResponse(String response);

    /** Returns the response time. */
    Date getResponseTime();

    /** Sets the response time. */
    void setResponseTime(Date responseTime);

    /** Returns the database id. */
    long getId();
}
