package com.mitebex.apex.model.alert;

import com.mitebex.apex.model.Person;

import java.util.List;

/** Makes the alerts of a rule for a person. */
public interface AlertGenerator
{
    /** @return the alerts for the person (empty if none) */
    List<Alert> createAlerts(Person aPerson, AlertGeneratorRule aRule);
}
