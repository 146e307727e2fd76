package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.dao.hibernate.MessageDomainDAOImpl;
import com.mitebex.apex.dao.NotificationEventDAO;
import com.mitebex.apex.dao.hibernate.ProcessDAOImpl;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.VoiceMessageDAO;
import com.mitebex.apex.model.messaging.FastAccessScenario;
import com.mitebex.apex.model.messaging.MessageDomainImpl;
import com.mitebex.apex.model.messaging.VoiceMessageImpl;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.NotificationEventImpl;
import com.mitebex.apex.model.process.AlarmPointProcessImpl;

import org.junit.Test;

/** Stores and loads by id, through the context's DAOs, message domains, notification rows, processes and sessions. */
public class NotificationsAndProcessesDbTest extends ContextTestSupport {

    @Test
    public void messageDomainIsStoredAndLoaded() {
        MessageDomainDAOImpl dao = target("messageDomainDAO", MessageDomainDAOImpl.class);
        MessageDomainImpl domain = new MessageDomainImpl();
        domain.setName(ContextTestSupport.unique("facilities"));
        dao.saveOrUpdateMessageDomain(domain);
        assertEquals(domain.getName(), ((MessageDomainImpl) dao.getMessageDomainById(domain.getId())).getName());
    }

    @Test
    public void notificationEventIsStoredAndLoaded() {
        NotificationEventDAO dao = context.getBean("notificationEventDAO", NotificationEventDAO.class);
        NotificationEventImpl event = new NotificationEventImpl();
        event.setResponse(ContextTestSupport.unique("accept"));
        dao.saveOrUpdateNotificationEvent(event);
        assertEquals(event.getResponse(), ((NotificationEventImpl) dao.getNotificationEvent(event.getId())).getResponse());
    }

    @Test
    public void processIsStoredAndLoaded() {
        ProcessDAOImpl dao = target("processDAO", ProcessDAOImpl.class);
        AlarmPointProcessImpl process = new AlarmPointProcessImpl();
        process.setInterpreter(ContextTestSupport.unique("interpreter"));
        dao.saveOrUpdateProcess(process);
        assertEquals(process.getInterpreter(), ((AlarmPointProcessImpl) dao.getProcess(process.getId())).getInterpreter());
    }

    @Test
    public void contactSessionIsStoredAndLoaded() {
        ContactSessionDAO dao = context.getBean("contactSessionDAO", ContactSessionDAO.class);
        ContactSession session = new ContactSession();
        session.setCallUid(ContextTestSupport.unique("call"));
        dao.saveOrUpdateSession(session);
        assertEquals(session.getCallUid(), dao.getContactSession(session.getId()).getCallUid());
    }

    @Test
    public void voiceMessageIsStored() {
        VoiceMessageDAO dao = context.getBean("voiceMessageDAO", VoiceMessageDAO.class);
        VoiceMessageImpl message = new VoiceMessageImpl();
        message.setPhrase(ContextTestSupport.unique("please hold"));
        VoiceMessageImpl stored = (VoiceMessageImpl) dao.attachVoiceMessage(message);
        VoiceMessageImpl loaded = (VoiceMessageImpl) ContextTestSupport.template(context)
                .get(VoiceMessageImpl.class, stored.getId());
        assertEquals(message.getPhrase(), loaded.getPhrase());
    }

    @Test
    public void fastAccessScenarioIsStored() {
        ScenarioDAO dao = context.getBean("scenarioDAO", ScenarioDAO.class);
        FastAccessScenario stored = dao.attachFastAccessScenario(new FastAccessScenario());
        assertTrue(stored.getId() > 0);
        assertTrue(ContextTestSupport.template(context).get(FastAccessScenario.class, stored.getId()) != null);
    }
}
