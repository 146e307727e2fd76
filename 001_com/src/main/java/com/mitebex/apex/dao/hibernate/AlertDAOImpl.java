package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.AlertDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.alert.Alert;
import com.mitebex.apex.model.alert.AlertGeneratorRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Hibernate implementation of the AlertDAO interface. An alert belongs to the person whose id it holds;
 * the licence hash of a rule is kept as the instance key of its alerts.
 */
public class AlertDAOImpl extends HibernateDaoSupport implements AlertDAO {

    @SuppressWarnings("unchecked")
    @Override
    public List<AlertGeneratorRule> retrieveRules() {
        return getHibernateTemplate().find("from AlertGeneratorRule r order by r.id");
    }

    @Override
    public void save(Collection<Alert> alerts) {
        for (Alert alert : alerts) {
            getHibernateTemplate().saveOrUpdate(alert);
        }
    }

    @Override
    public void deleteExpiredAlerts(Person person) {
        getHibernateTemplate().bulkUpdate("delete from Alert a where a.userId = ? and a.expirationDate <= ?",
                new Object[] {person.getId(), new Date()});
    }

    @Override
    public void deleteInvalidLicenseAlerts(Person person, String generatorBeanName, String licenseHash) {
        if (licenseHash == null) {
            getHibernateTemplate().bulkUpdate("delete from Alert a where a.userId = ? and a.generatorBeanName = ?"
                    + " and a.instanceKey is not null", new Object[] {person.getId(), generatorBeanName});
        } else {
            getHibernateTemplate().bulkUpdate("delete from Alert a where a.userId = ? and a.generatorBeanName = ?"
                    + " and (a.instanceKey is null or a.instanceKey <> ?)",
                    new Object[] {person.getId(), generatorBeanName, licenseHash});
        }
    }

    /** Counts the alerts; the role is not held by an alert, so it does not narrow the count. */
    @Override
    public int countAlerts(Person person, String generatorBeanName, Long roleId, String licenseHash) {
        return count(person, generatorBeanName, licenseHash, false);
    }

    /** Counts the alerts that were neither deleted nor expired; the role does not narrow the count. */
    @Override
    public int countNonDeletedAlerts(Person person, String generatorBeanName, Long roleId, String licenseHash) {
        return count(person, generatorBeanName, licenseHash, true);
    }

    private int count(Person person, String generatorBeanName, String licenseHash, boolean unexpiredOnly) {
        StringBuilder hql = new StringBuilder(
                "select count(a) from Alert a where a.userId = :userId and a.generatorBeanName = :generator");
        List<String> names = new ArrayList<String>(Arrays.asList("userId", "generator"));
        List<Object> values = new ArrayList<Object>(Arrays.asList((Object) person.getId(), generatorBeanName));
        if (licenseHash == null) {
            hql.append(" and a.instanceKey is null");
        } else {
            hql.append(" and a.instanceKey = :hash");
            names.add("hash");
            values.add(licenseHash);
        }
        if (unexpiredOnly) {
            hql.append(" and (a.expirationDate is null or a.expirationDate > :now)");
            names.add("now");
            values.add(new Date());
        }
        List<?> result = getHibernateTemplate().findByNamedParam(hql.toString(),
                names.toArray(new String[names.size()]), values.toArray());
        return ((Number) result.get(0)).intValue();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Alert> retrieveActiveAlerts(Person person) {
        Date now = new Date();
        return getHibernateTemplate().find("from Alert a where a.userId = ?"
                + " and (a.activationDate is null or a.activationDate <= ?)"
                + " and (a.expirationDate is null or a.expirationDate > ?) order by a.activationDate, a.id",
                new Object[] {person.getId(), now, now});
    }

    @Override
    public void deleteAlert(Long alertId, Person person) {
        Alert alert = findAlert(alertId, person);
        if (alert != null) {
            getHibernateTemplate().delete(alert);
        }
    }

    @Override
    public void postponeAlert(Long alertId, Person person, int hours) {
        Alert alert = findAlert(alertId, person);
        if (alert != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            alert.setActivationDate(calendar.getTime());
            getHibernateTemplate().update(alert);
        }
    }

    /** Returns the alert with the id if it belongs to the person, or null. */
    private Alert findAlert(Long alertId, Person person) {
        Alert alert = alertId == null ? null : (Alert) getHibernateTemplate().get(Alert.class, alertId);
        return alert != null && alert.getUserId() == person.getId() ? alert : null;
    }
}
