package com.mitebex.apex.model.messaging;

/**
 * A response choice offered by a scenario.
 */
public class ScenarioResponse extends MessageResponse {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }
}
