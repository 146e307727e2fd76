package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * Base of the response choices of scenarios and enhanced messages: the response, its description and ranking.
 */
public abstract class MessageResponse extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private String response;
    private String description;
    private int rankingNumber;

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
