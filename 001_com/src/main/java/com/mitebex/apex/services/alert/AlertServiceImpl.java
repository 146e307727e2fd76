/*
 * Regenerates a person's alerts from stored rules and passes simple alert actions through to the
 * DAO. Expired alerts for the person are deleted first. Each rule is then tested by applies, which
 * checks the rule's conditions and its duplication behaviour. For each rule that passes, stale
 * license alerts are removed, a generator is fetched from the Spring bean factory by the rule's
 * bean name, and its alerts are saved in one batch. Both the DAO and the bean factory must be
 * injected before generateAlerts runs.
 */
package com.mitebex.apex.services.alert;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.dao.AlertDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.alert.Alert;
import com.mitebex.apex.model.alert.AlertGenerator;
import com.mitebex.apex.model.alert.AlertGeneratorRule;
import com.mitebex.apex.model.alert.GeneratorRuleCondition;

import java.util.Collection;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class AlertServiceImpl  implements AlertService, BeanFactoryAware {

  private AlertDAO alertDAO;
  private BeanFactory factory;
  public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
    factory = beanFactory;
  }

  public void setAlertDAO(AlertDAO alertDAO) {
    this.alertDAO = alertDAO;
  }

  /**
   * Expired alerts are removed before any rule is evaluated, so they are already gone when applies
   * counts existing alerts for the IGNORE and KEEP_ONE_ACTIVE checks.
   */
  public void generateAlerts(Person person) {

    alertDAO.deleteExpiredAlerts(person);

    List<AlertGeneratorRule> rules = alertDAO.retrieveRules();
    for (AlertGeneratorRule rule : rules) {

      if (applies(rule, person)) {
        deleteInvalidated(rule, person);
        // The generator is resolved per rule by bean name. An unknown name, or a bean that is not
        // an AlertGenerator, throws here and ends the loop; rules handled earlier have already
        // saved their alerts.
        AlertGenerator generator = (AlertGenerator)factory.getBean(rule.getGeneratorBeanName());
        List<Alert> alerts = generator.createAlerts(person, rule);
        // The DAO is only called when the generator produced at least one alert.
        if (!alerts.isEmpty()) {
          alertDAO.save(alerts);
        }
      }
    }
  }

  private void deleteInvalidated(AlertGeneratorRule rule, Person person) {

    // Only rules with an ON_LICENSE condition do this. The generator name and license hash let the
    // DAO drop this person's alerts tied to a different license before new ones are created.
    if (rule.getCondition().contains(GeneratorRuleCondition.ON_LICENSE)) {
      alertDAO.deleteInvalidLicenseAlerts(person, rule.getGeneratorBeanName(),
                                          rule.getLicenseHash());
    }
  }

  /**
   * Conditions are combined with AND. ON_ROLE passes only if one of the person's administrative
   * groups has the rule's role id, the first failing condition stops the loop, and ON_LICENSE
   * never rejects. A rule with no conditions goes straight to the duplication check. For example,
   * ON_ROLE with role id 7 and groups 3 and 7 passes.
   */
  private boolean applies(AlertGeneratorRule rule, Person person) {

    boolean applicableRule = true;
    for (GeneratorRuleCondition condition : rule.getCondition()) {

      switch (condition) {
        case ON_ROLE:
          applicableRule = false;
          for (AdministrativeGroup group : (Collection<AdministrativeGroup>) person.getAdminAdministrativeGroups()) {
            if (group.getId() == rule.getRoleId().longValue()) {
              applicableRule = true;
              break;
            }
          }
          break;
        case ON_LICENSE:
          applicableRule = true;
          break;
      }

      if (!applicableRule) {

        break;
      }
    }

    if (applicableRule) {
      // GENERATE always creates alerts. IGNORE requires countAlerts to return zero, and
      // KEEP_ONE_ACTIVE requires countNonDeletedAlerts to return zero, both for this person,
      // generator, role id and license hash.
      switch (rule.getDuplicationBehaviour()) {

        case GENERATE:
          return true;
        case IGNORE:
          return alertDAO.countAlerts(person, rule.getGeneratorBeanName(), rule.getRoleId(),
                                      rule.getLicenseHash()) == 0;
        case KEEP_ONE_ACTIVE:
          return alertDAO.countNonDeletedAlerts(person, rule.getGeneratorBeanName(), rule.getRoleId(),
                                                rule.getLicenseHash()) == 0;
        default:
          // Any behaviour value without a case above is rejected here rather than treated as
          // false.
          throw new IllegalArgumentException(INVALID_BEHAVIOUR);
      }
    }
    return false;
  }

  public List<Alert> retrieveActiveAlerts(Person person) {
    return alertDAO.retrieveActiveAlerts(person);
  }

  public void deleteAlert(Long alertId, Person person) {

    alertDAO.deleteAlert(alertId, person);
  }

  public void postponeAlert(Long alertId, Person person, int hours) {

    alertDAO.postponeAlert(alertId, person, hours);
  }

  private static final String INVALID_BEHAVIOUR = ""; //NONNLS
}
