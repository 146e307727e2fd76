package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.GroupableRecipient;

/**
 * A recipient targeted by a scenario.
 */
public class ScenarioRecipient extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private GroupableRecipient recipient;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the recipient. */
    public GroupableRecipient getRecipient() {
        return recipient;
    }

    /** Sets the recipient. */
    public void setRecipient(GroupableRecipient recipient) {
        this.recipient = recipient;
    }
}
