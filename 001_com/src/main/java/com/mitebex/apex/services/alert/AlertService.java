package com.mitebex.apex.services.alert;

import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.alert.Alert;
import java.util.List;

/**
 * Generates and reads the system alerts of a person.
 */
public interface AlertService {

    /** Generates alerts. */
    void generateAlerts(Person person);

    /** Retrieves active alerts. */
    List<Alert> retrieveActiveAlerts(Person person);

    /** Deletes alert. */
    void deleteAlert(Long alertId, Person person);

    /** Handles postpone alert. */
    void postponeAlert(Long alertId, Person person, int hours);
}
