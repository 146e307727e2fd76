package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Predicate;

/**
 * A predicate value that a scenario sets on the events it sends.
 */
public class ScenarioPredicate extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private Predicate predicate;
    private String value;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the predicate. */
    public Predicate getPredicate() {
        return predicate;
    }

    /** Sets the predicate. */
    public void setPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    /** Returns the value. */
    public String getValue() {
        return value;
    }

    /** Sets the value. */
    public void setValue(String value) {
        this.value = value;
    }
}
