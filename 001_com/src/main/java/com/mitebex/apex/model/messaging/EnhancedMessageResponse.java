package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A response choice of a sent enhanced message.
 */
public class EnhancedMessageResponse extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private EnhancedMessage enhancedMessage;
    private String response;
    private String description;
    private int rankingNumber;

    /** Returns the enhanced message. */
    public EnhancedMessage getEnhancedMessage() {
        return enhancedMessage;
    }

    /** Sets the enhanced message. */
    public void setEnhancedMessage(EnhancedMessage enhancedMessage) {
        this.enhancedMessage = enhancedMessage;
    }

    /** Returns the response. */
    public String getResponse() {
        return response;
    }

    /** Sets the response. */
    public void setResponse(String response) {
        this.response = response;
    }

    /** Returns the description. */
    public String getDescription() {
        return description;
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Returns the ranking number. */
    public int getRankingNumber() {
        return rankingNumber;
    }

    /** Sets the ranking number. */
    public void setRankingNumber(int rankingNumber) {
        this.rankingNumber = rankingNumber;
    }
}
