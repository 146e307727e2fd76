package com.mitebex.apex.dao;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.alert.Alert;
import com.mitebex.apex.model.alert.AlertGeneratorRule;

import java.util.Collection;
import java.util.List;

/** Data access for the alerts shown to users and the rules that generate them. */
public interface AlertDAO
{
    /** Returns the alert generator rules. */
    List<AlertGeneratorRule> retrieveRules();

    /** Saves the alerts. */
    void save(Collection<Alert> alerts);

    /** Deletes the expired alerts of the person. */
    void deleteExpiredAlerts(Person person);

    /** Deletes the person's alerts of the generator whose licence hash differs from the given one. */
    void deleteInvalidLicenseAlerts(Person person, String generatorBeanName, String licenseHash);

    /** Counts the person's alerts of the generator, role and licence hash. */
    int countAlerts(Person person, String generatorBeanName, Long roleId, String licenseHash);

    /** Counts the person's alerts of the generator, role and licence hash that are not deleted. */
    int countNonDeletedAlerts(Person person, String generatorBeanName, Long roleId, String licenseHash);

    /** Returns the person's active alerts. */
    List<Alert> retrieveActiveAlerts(Person person);

    /** Deletes the person's alert. */
    void deleteAlert(Long alertId, Person person);

    /** Postpones the person's alert by the hours. */
    void postponeAlert(Long alertId, Person person, int hours);
}
