package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.dao.CustomDAO;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.dao.RecipientNotificationDAO;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.SourceNotificationDAO;
import com.mitebex.apex.dao.hibernate.EventTemplateDAO;
import com.mitebex.apex.dao.hibernate.SubscriptionDAOImpl;
import com.mitebex.apex.model.CustomFieldImpl;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.SubscriptionImpl;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventTemplateImpl;
import com.mitebex.apex.model.location.ApplicationServerNodeImpl;
import com.mitebex.apex.model.messaging.Conference;
import com.mitebex.apex.model.messaging.CustomMessagingPanelImpl;
import com.mitebex.apex.model.messaging.ScenarioImpl;
import com.mitebex.apex.model.notifications.RecipientNotification;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.model.notifications.source.SourceNotificationImpl;
import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.services.PresentationDAO;
import com.quabelor.reb.services.application.ApplicationDAO;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** Stores and loads by id, through the context's DAOs, events, templates, scenarios, subscriptions and panels. */
public class EventsAndMessagingDbTest extends ContextTestSupport {

    @Test
    public void eventTemplateIsStoredAndLoaded() {
        EventTemplateDAO dao = context.getBean("eventTemplateDAO", EventTemplateDAO.class);
        EventTemplateImpl template = new EventTemplateImpl();
        template.setName(ContextTestSupport.unique("weekly drill"));
        template.setOwner(storePerson());
        dao.saveOrUpdate(template);
        EventTemplateImpl loaded = (EventTemplateImpl) dao.getEventTemplateById(template.getId());
        assertEquals(template.getName(), loaded.getName());
        assertEquals(template.getOwner().getId(), loaded.getOwner().getId());
    }

    @Test
    public void eventIsStoredAndLoaded() {
        EventDAO dao = context.getBean("eventDAO", EventDAO.class);
        EventImpl event = new EventImpl();
        event.setIncidentId(ContextTestSupport.unique("incident"));
        event.addSourceNotification(new SourceNotificationImpl());
        Conference conference = new Conference();
        conference.setBridgeNumber("5551234");
        event.setConference(conference);
        event.getRecipientContexts().put(7L, "on call");
        event.getEventCommodity().addData("building", "north");
        dao.saveOrUpdateEvent(event);
        EventImpl loaded = (EventImpl) dao.getEvent(event.getId());
        assertEquals(event.getIncidentId(), loaded.getIncidentId());
        assertEquals(1, loaded.getSourceNotifications().size());
        assertEquals("5551234", loaded.getConference().getBridgeNumber());
        assertEquals("on call", loaded.getRecipientContexts().get(7L));
        assertEquals("north", loaded.getEventCommodity().getField("building").getValue());
    }

    @Test
    public void sourceNotificationsOfASubscriptionAreFound() {
        SubscribedEvent stored = new SubscribedEvent();
        List<SourceNotification> found = context.getBean("sourceNotificationDAO", SourceNotificationDAO.class)
                .getSourceNotificationBySubscriptionId(stored.subscription.getId());
        assertEquals(1, found.size());
        assertEquals(stored.source.getId(), found.get(0).getId());
    }

    @Test
    public void recipientNotificationsUnderTheSubscriptionsOfARecipientAreFound() {
        SubscribedEvent stored = new SubscribedEvent();
        Collection<RecipientNotification> found = context.getBean("recipientNotificationDAO", RecipientNotificationDAO.class)
                .getSubscribedNotifications(Arrays.asList(stored.subscription));
        assertEquals(1, found.size());
        assertEquals(stored.child.getId(), found.iterator().next().getId());
    }

    @Test
    public void ownerOfANotificationIsTheNodeOfItsEvent() {
        SubscribedEvent stored = new SubscribedEvent();
        NotificationDAO dao = context.getBean("notificationDAO", NotificationDAO.class);
        assertEquals(Long.valueOf(stored.node.getId()), dao.getNotificationOwner(stored.child.getId()));
    }

    @Test
    public void scenarioIsStoredAndLoaded() {
        ScenarioDAO dao = context.getBean("scenarioDAO", ScenarioDAO.class);
        ScenarioImpl scenario = new ScenarioImpl();
        scenario.setName(ContextTestSupport.unique("evacuation"));
        scenario.setMessage("Leave the building");
        dao.attachScenario(scenario);
        ScenarioImpl loaded = (ScenarioImpl) dao.getScenarioById(scenario.getId());
        assertEquals(scenario.getName(), loaded.getName());
        assertEquals("Leave the building", loaded.getMessage());
    }

    @Test
    public void subscriptionIsStoredAndLoaded() {
        SubscriptionDAOImpl dao = target("subscriptionDAO", SubscriptionDAOImpl.class);
        SubscriptionImpl subscription = new SubscriptionImpl();
        subscription.setName(ContextTestSupport.unique("storm alerts"));
        subscription.getRecipients().add(storePerson());
        dao.saveOrUpdateSubscription(subscription);
        SubscriptionImpl loaded = (SubscriptionImpl) dao.getSubscription(subscription.getId());
        assertEquals(subscription.getName(), loaded.getName());
        assertEquals(subscription.getRecipients().iterator().next().getId(), loaded.getRecipients().iterator().next().getId());
    }

    @Test
    public void customFieldIsStoredAndLoaded() {
        CustomDAO dao = context.getBean("customDAO", CustomDAO.class);
        CustomFieldImpl field = new CustomFieldImpl();
        field.setName(ContextTestSupport.unique("badge"));
        field.setOrganization(ContextTestSupport.storeOrganization(context, ContextTestSupport.unique("Acme")));
        dao.saveOrUpdateCustomField(field);
        CustomFieldImpl loaded = (CustomFieldImpl) dao.getCustomField(field.getId());
        assertEquals(field.getName(), loaded.getName());
        assertEquals(field.getOrganization().getId(), loaded.getOrganization().getId());
    }

    @Test
    public void customMessagingPanelIsStoredAndLoaded() {
        CustomDAO dao = context.getBean("customDAO", CustomDAO.class);
        CustomMessagingPanelImpl panel = new CustomMessagingPanelImpl();
        panel.setName(ContextTestSupport.unique("lobby panel"));
        CustomMessagingPanelImpl stored = (CustomMessagingPanelImpl) dao.attachCustomMessagingPanel(panel);
        CustomMessagingPanelImpl loaded = (CustomMessagingPanelImpl) dao.getCustomMessagingPanel(stored.getId());
        assertEquals(panel.getName(), loaded.getName());
    }

    @Test
    public void applicationIsStoredAndLoaded() {
        ApplicationDAO dao = context.getBean("applicationDAO", ApplicationDAO.class);
        Application application = new Application();
        application.setName(ContextTestSupport.unique("roll call"));
        dao.saveOrUpdate(application);
        assertEquals(application.getName(), dao.getById(application.getId()).getName());
    }

    @Test
    public void presentationIsStoredAndLoaded() {
        PresentationDAO dao = context.getBean("presentationDAO", PresentationDAO.class);
        Presentation presentation = new Presentation();
        presentation.setEmail("Please answer");
        Presentation stored = dao.savePresentation(presentation);
        assertEquals("Please answer", dao.getById(stored.getId()).getEmail());
    }

    private static PersonImpl storePerson() {
        PersonImpl person = new PersonImpl();
        person.setTargetName(ContextTestSupport.unique("jsmith"));
        ContextTestSupport.template(context).save(person);
        return person;
    }

    /** An event of a node raised for a subscription, with a source notification and a person notification under it. */
    private static final class SubscribedEvent {
        private final ApplicationServerNodeImpl node = new ApplicationServerNodeImpl();
        private final SubscriptionImpl subscription = new SubscriptionImpl();
        private final SourceNotificationImpl source = new SourceNotificationImpl();
        private final PersonNotificationImpl child = new PersonNotificationImpl();

        SubscribedEvent() {
            HibernateTemplate template = ContextTestSupport.template(context);
            template.save(node);
            template.save(subscription);
            EventImpl event = new EventImpl();
            event.setNode(node);
            event.getSubscriptions().add(subscription);
            source.addChild(child);
            event.addSourceNotification(source);
            context.getBean("eventDAO", EventDAO.class).saveOrUpdateEvent(event);
            child.setEventId(event.getId());
            template.update(child);
        }
    }
}
