package com.mitebex.apex.model.messaging;

/**
 * A response choice of a sent enhanced message.
 */
public class EnhancedMessageResponse extends MessageResponse {

    private static final long serialVersionUID = 1L;

    private EnhancedMessage enhancedMessage;

    /** Returns the enhanced message. */
    public EnhancedMessage getEnhancedMessage() {
        return enhancedMessage;
    }

    /** Sets the enhanced message. */
    public void setEnhancedMessage(EnhancedMessage enhancedMessage) {
        this.enhancedMessage = enhancedMessage;
    }
}
