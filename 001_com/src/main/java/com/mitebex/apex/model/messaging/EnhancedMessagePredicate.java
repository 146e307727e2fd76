package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.Predicate;

/**
 * A predicate value of a sent enhanced message.
 */
public interface EnhancedMessagePredicate {

    /** Returns the enhanced message. */
    EnhancedMessage getEnhancedMessage();

    /** Sets the enhanced message. */
    void setEnhancedMessage(EnhancedMessage enhancedMessage);

    /** Returns the predicate. */
    Predicate getPredicate();

    /** Sets the predicate. */
    void setPredicate(Predicate predicate);

    /** Returns the value. */
    String getValue();

    /** Sets the value. */
    void setValue(String value);

    /** Returns the database id. */
    long getId();
}
