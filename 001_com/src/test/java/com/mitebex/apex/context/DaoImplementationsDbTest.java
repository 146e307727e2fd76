package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.AlertDAO;
import com.mitebex.apex.dao.LocaleDAO;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.dao.PersonDAO;
import com.mitebex.apex.dao.RecipientNotificationDAO;
import com.mitebex.apex.dao.URLAliasDAO;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.alert.Alert;
import com.mitebex.apex.model.alert.AlertGeneratorRule;
import com.mitebex.apex.model.alert.DuplicationBehaviour;
import com.mitebex.apex.model.alert.GeneratorRuleCondition;
import com.mitebex.apex.model.alias.URLAliasImpl;
import com.mitebex.apex.model.location.Country;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationBase;
import com.mitebex.apex.model.notifications.group.GroupNotificationImpl;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.model.notifications.person.PersonNotificationState;
import com.mitebex.apex.services.alert.AlertService;
import com.mitebex.foundation.interpreter.invoqscript.ScriptObjectImpl;
import com.mitebex.foundation.interpreter.invoqscript.persistance.ScriptObjectProxy;
import com.mitebex.foundation.interpreter.services.ScriptObjectService;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Runs, through the context, the jobs that rest on the alert, locale, person, script object, URL alias and notification DAOs. */
public class DaoImplementationsDbTest extends ContextTestSupport {

    private static final long HOUR = 60L * 60L * 1000L;

    @Test
    public void alertServiceShowsOnlyTheActiveAlertsOfThePerson() {
        Person person = storePerson();
        Alert active = storeAlert(person, "gen", null, -HOUR, HOUR);
        storeAlert(person, "gen", null, HOUR, 2 * HOUR);
        storeAlert(storePerson(), "gen", null, -HOUR, HOUR);
        List<Alert> alerts = alertService().retrieveActiveAlerts(person);
        assertEquals(1, alerts.size());
        assertEquals(active.getId(), alerts.get(0).getId());
    }

    @Test
    public void alertServicePostponesAndDeletesOnlyTheAlertsOfThePerson() {
        Person person = storePerson();
        Alert postponed = storeAlert(person, "gen", null, -HOUR, 10 * HOUR);
        Alert deleted = storeAlert(person, "gen", null, -HOUR, 10 * HOUR);
        Alert kept = storeAlert(person, "gen", null, -HOUR, 10 * HOUR);
        alertService().postponeAlert(postponed.getId(), person, 2);
        alertService().deleteAlert(deleted.getId(), person);
        alertService().deleteAlert(kept.getId(), storePerson());
        List<Alert> alerts = alertService().retrieveActiveAlerts(person);
        assertEquals(1, alerts.size());
        assertEquals(kept.getId(), alerts.get(0).getId());
        Alert reloaded = (Alert) ContextTestSupport.template(context).get(Alert.class, postponed.getId());
        assertTrue(reloaded.getActivationDate().after(new Date(System.currentTimeMillis() + HOUR)));
    }

    @Test
    public void generatingAlertsRemovesTheExpiredAlertsOfThePerson() {
        Person person = storePerson();
        Alert expired = storeAlert(person, "gen", null, -2 * HOUR, -HOUR);
        Alert current = storeAlert(person, "gen", null, -2 * HOUR, HOUR);
        alertService().generateAlerts(person);
        assertNull(ContextTestSupport.template(context).get(Alert.class, expired.getId()));
        assertTrue(ContextTestSupport.template(context).get(Alert.class, current.getId()) != null);
    }

    @Test
    public void alertCountsAndLicenceCleanUpFollowGeneratorAndLicenceHash() {
        AlertDAO dao = context.getBean("alertDAO", AlertDAO.class);
        Person person = storePerson();
        storeAlert(person, "licence", "hash1", -HOUR, HOUR);
        storeAlert(person, "licence", "hash1", -2 * HOUR, -HOUR);
        Alert otherHash = storeAlert(person, "licence", "hash0", -HOUR, HOUR);
        storeAlert(person, "other", "hash1", -HOUR, HOUR);
        assertEquals(2, dao.countAlerts(person, "licence", null, "hash1"));
        assertEquals(1, dao.countNonDeletedAlerts(person, "licence", null, "hash1"));
        dao.deleteInvalidLicenseAlerts(person, "licence", "hash1");
        assertNull(ContextTestSupport.template(context).get(Alert.class, otherHash.getId()));
        assertEquals(2, dao.countAlerts(person, "licence", null, "hash1"));
    }

    @Test
    public void alertRulesAreLoadedWithTheirConditions() {
        AlertGeneratorRule rule = new AlertGeneratorRule();
        rule.setGeneratorBeanName(ContextTestSupport.unique("generator"));
        rule.setRoleId(-1L);
        rule.setDuplicationBehaviour(DuplicationBehaviour.IGNORE);
        rule.getCondition().add(GeneratorRuleCondition.ON_ROLE);
        ContextTestSupport.template(context).save(rule);
        AlertGeneratorRule loaded = null;
        for (AlertGeneratorRule each : context.getBean("alertDAO", AlertDAO.class).retrieveRules()) {
            if (each.getId() == rule.getId()) {
                loaded = each;
            }
        }
        assertEquals(rule.getGeneratorBeanName(), loaded.getGeneratorBeanName());
        assertEquals(DuplicationBehaviour.IGNORE, loaded.getDuplicationBehaviour());
        assertTrue(loaded.getCondition().contains(GeneratorRuleCondition.ON_ROLE));
    }

    @Test
    public void countryIsFoundByIdAndByCode() {
        String code = Long.toString(System.nanoTime(), 36);
        Country country = new Country();
        country.setName(ContextTestSupport.unique("Freedonia"));
        country.setCountryCode(code);
        ContextTestSupport.template(context).save(country);
        LocaleDAO dao = context.getBean("localeDAO", LocaleDAO.class);
        assertEquals(country.getName(), dao.getCountryById(Long.toString(country.getId())).getName());
        assertEquals(country.getId(), dao.getCountryByCode(code.toUpperCase()).getId());
        assertNull(dao.getCountryByCode(code + "x"));
        assertNull(dao.getCountryById("not a number"));
    }

    @Test
    public void personsAreLoadedByIdAndByTargetNames() {
        Person first = storePerson();
        Person second = storePerson();
        storePerson();
        PersonDAO dao = context.getBean("personDAO", PersonDAO.class);
        assertEquals(first.getTargetName(), dao.getPerson(first.getId()).getTargetName());
        Collection<Person> found = dao.getPersons(Arrays.asList(first.getTargetName(), second.getTargetName()));
        assertEquals(2, found.size());
    }

    @Test
    public void scriptObjectServiceFindsAndDeletesTheObjectsOfAScope() {
        String scope = ContextTestSupport.unique("scope");
        ContextTestSupport.template(context).save(new ScriptObjectProxy(scriptObject(scope, "first")));
        ContextTestSupport.template(context).save(new ScriptObjectProxy(scriptObject(scope, "second")));
        ScriptObjectService service = context.getBean("scriptObjectService", ScriptObjectService.class);
        assertEquals("first", service.getScriptObject(scope).getName());
        service.deleteObjects(scope);
        assertNull(service.getScriptObject(scope));
    }

    @Test
    public void urlAliasIsFoundByKeyAndItsKeyIsUnique() {
        URLAliasDAO dao = context.getBean("urlAliasDAO", URLAliasDAO.class);
        String key = ContextTestSupport.unique("key");
        URLAliasImpl alias = storeAlias(dao, key, HOUR);
        assertEquals(alias.getId(), dao.getURLAlias(key).getId());
        assertEquals("42", dao.getURLAlias(key).getParameter("event"));
        assertEquals(key, dao.getURLAlias(alias.getId()).getKey());
        assertTrue(dao.isURLAliasKeyUnique(key, alias.getId()));
        assertFalse(dao.isURLAliasKeyUnique(key, null));
        assertTrue(dao.isURLAliasKeyUnique(key + "x", null));
    }

    @Test
    public void expiredUrlAliasesAreDeleted() {
        URLAliasDAO dao = context.getBean("urlAliasDAO", URLAliasDAO.class);
        URLAliasImpl expired = storeAlias(dao, ContextTestSupport.unique("old"), -HOUR);
        URLAliasImpl current = storeAlias(dao, ContextTestSupport.unique("new"), HOUR);
        dao.deleteExpiredAliases();
        assertNull(dao.getURLAlias(expired.getId()));
        assertEquals(current.getKey(), dao.getURLAlias(current.getId()).getKey());
    }

    @Test
    public void notificationIsStoredLoadedAsRecipientNotificationAndDeleted() {
        NotificationDAO dao = context.getBean("notificationDAO", NotificationDAO.class);
        PersonNotificationImpl notification = new PersonNotificationImpl();
        notification.setLastResponseValue(ContextTestSupport.unique("accept"));
        dao.saveOrUpdate(notification);
        Notification loaded = dao.get(notification.getId(), NotificationBase.class);
        assertEquals(notification.getLastResponseValue(), dao.castToPersonNotification(loaded).getLastResponseValue());
        RecipientNotificationDAO recipientDao = context.getBean("recipientNotificationDAO", RecipientNotificationDAO.class);
        assertEquals(notification.getLastResponseValue(),
                recipientDao.getNotification(notification.getId()).getLastResponseValue());
        dao.delete(loaded);
        assertNull(dao.get(notification.getId(), NotificationBase.class));
    }

    @Test
    public void activeSiblingsOfAChildNotificationAreCounted() {
        GroupNotificationImpl parent = new GroupNotificationImpl();
        PersonNotificationImpl child = personNotification(1, PersonNotificationState.NOTIFYING);
        parent.addChild(child);
        parent.addChild(personNotification(2, PersonNotificationState.WAITING_FOR_RESPONSE));
        parent.addChild(personNotification(3, PersonNotificationState.COMPLETED));
        RecipientNotificationDAO dao = context.getBean("recipientNotificationDAO", RecipientNotificationDAO.class);
        assertEquals(1, dao.countActiveChildrenNotifications(child, parent));
    }

    private static AlertService alertService() {
        return context.getBean("alertService", AlertService.class);
    }

    private static Person storePerson() {
        PersonImpl person = new PersonImpl();
        person.setTargetName(ContextTestSupport.unique("jsmith"));
        ContextTestSupport.template(context).save(person);
        return person;
    }

    private static Alert storeAlert(Person person, String generator, String instanceKey, long activationOffset,
                                    long expirationOffset) {
        long now = System.currentTimeMillis();
        Alert alert = new Alert();
        alert.setUserId(person.getId());
        alert.setGeneratorBeanName(generator);
        alert.setInstanceKey(instanceKey);
        alert.setActivationDate(new Date(now + activationOffset));
        alert.setExpirationDate(new Date(now + expirationOffset));
        context.getBean("alertDAO", AlertDAO.class).save(Arrays.asList(alert));
        return alert;
    }

    private static URLAliasImpl storeAlias(URLAliasDAO dao, String key, long expiryOffset) {
        URLAliasImpl alias = new URLAliasImpl();
        alias.setKey(key);
        alias.setHost("http://localhost/");
        alias.setTargetUrl("/start");
        alias.setUrlAliasContext("/alias/");
        alias.setExpiryDate(new Timestamp(System.currentTimeMillis() + expiryOffset));
        alias.addParameter("event", "42");
        dao.saveOrUpdate(alias);
        return alias;
    }

    private static ScriptObjectImpl scriptObject(String scope, String name) {
        ScriptObjectImpl object = new ScriptObjectImpl();
        object.setObjectKey(scope);
        object.setName(name);
        return object;
    }

    private static PersonNotificationImpl personNotification(long id, PersonNotificationState state) {
        PersonNotificationImpl notification = new PersonNotificationImpl();
        notification.setId(id);
        notification.setState(state);
        return notification;
    }
}
