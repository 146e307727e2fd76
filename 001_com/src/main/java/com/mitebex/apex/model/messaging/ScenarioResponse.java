package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;

/**
 * A response choice offered by a scenario.
 */
public class ScenarioResponse extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private String response;
    private String description;
    private int rankingNumber;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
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
