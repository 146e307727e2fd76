package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.dao.CustomDAO;
import com.mitebex.apex.dao.EventDAO;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.hibernate.EventTemplateDAO;
import com.mitebex.apex.dao.hibernate.SubscriptionDAOImpl;
import com.mitebex.apex.model.CustomFieldImpl;
import com.mitebex.apex.model.SubscriptionImpl;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.event.EventTemplateImpl;
import com.mitebex.apex.model.messaging.CustomMessagingPanelImpl;
import com.mitebex.apex.model.messaging.ScenarioImpl;
import com.quabelor.reb.client.application.Application;
import com.quabelor.reb.client.panel.Presentation;
import com.quabelor.reb.services.PresentationDAO;
import com.quabelor.reb.services.application.ApplicationDAO;

import org.junit.Test;

/** Stores and loads by id, through the context's DAOs, events, templates, scenarios, subscriptions and panels. */
public class EventsAndMessagingDbTest extends ContextTestSupport {

    @Test
    public void eventTemplateIsStoredAndLoaded() {
        EventTemplateDAO dao = context.getBean("eventTemplateDAO", EventTemplateDAO.class);
        EventTemplateImpl template = new EventTemplateImpl();
        template.setName(ContextTestSupport.unique("weekly drill"));
        dao.saveOrUpdate(template);
        assertEquals(template.getName(), ((EventTemplateImpl) dao.getEventTemplateById(template.getId())).getName());
    }

    @Test
    public void eventIsStoredAndLoaded() {
        EventDAO dao = context.getBean("eventDAO", EventDAO.class);
        EventImpl event = new EventImpl();
        event.setIncidentId(ContextTestSupport.unique("incident"));
        dao.saveOrUpdateEvent(event);
        assertEquals(event.getIncidentId(), ((EventImpl) dao.getEvent(event.getId())).getIncidentId());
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
        dao.saveOrUpdateSubscription(subscription);
        assertEquals(subscription.getName(), ((SubscriptionImpl) dao.getSubscription(subscription.getId())).getName());
    }

    @Test
    public void customFieldIsStoredAndLoaded() {
        CustomDAO dao = context.getBean("customDAO", CustomDAO.class);
        CustomFieldImpl field = new CustomFieldImpl();
        field.setName(ContextTestSupport.unique("badge"));
        dao.saveOrUpdateCustomField(field);
        assertEquals(field.getName(), ((CustomFieldImpl) dao.getCustomField(field.getId())).getName());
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
}
