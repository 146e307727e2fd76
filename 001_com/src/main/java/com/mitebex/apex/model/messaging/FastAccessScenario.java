package com.mitebex.apex.model.messaging;

import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.apex.model.Person;

/**
 * A scenario that a person keeps in the fast access list.
 */
public class FastAccessScenario extends AlarmPointModelObject {

    private static final long serialVersionUID = 1L;

    private Scenario scenario;
    private Person person;
    private int rankingNumber;

    /** Returns the scenario. */
    public Scenario getScenario() {
        return scenario;
    }

    /** Sets the scenario. */
    public void setScenario(Scenario scenario) {
        this.scenario = scenario;
    }

    /** Returns the person. */
    public Person getPerson() {
        return person;
    }

    /** Sets the person. */
    public void setPerson(Person person) {
        this.person = person;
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
