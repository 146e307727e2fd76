package com.mitebex.apex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.dao.NotificationEventDAO;
import com.mitebex.apex.dao.ScenarioDAO;
import com.mitebex.apex.dao.SimpleResponseDAO;
import com.mitebex.apex.dao.VoiceMessageDAO;
import com.mitebex.apex.dao.hibernate.MessageDomainDAOImpl;
import com.mitebex.apex.dao.hibernate.ProcessDAOImpl;
import com.mitebex.apex.model.messaging.FastAccessScenario;
import com.mitebex.apex.model.messaging.MessageDomainImpl;
import com.mitebex.apex.model.messaging.VoiceMessageImpl;
import com.mitebex.apex.model.notifications.ContactSession;
import com.mitebex.apex.model.notifications.NotificationEventImpl;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.model.process.AlarmPointProcessImpl;

import java.util.Arrays;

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
        PersonNotificationImpl target = new PersonNotificationImpl();
        ContextTestSupport.template(context).save(target);
        event.setTargetNotification(target);
        dao.saveOrUpdateNotificationEvent(event);
        NotificationEventImpl loaded = (NotificationEventImpl) dao.getNotificationEvent(event.getId());
        assertEquals(event.getResponse(), loaded.getResponse());
        assertEquals(target.getId(), loaded.getTargetNotification().getId());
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

    @Test
    public void responseChoiceWrittenThroughTheSessionOfTheDaoIsStored() {
        long notificationId = System.nanoTime();
        context.getBean("simpleResponseDAO", SimpleResponseDAO.class).updateResponseChoices(Arrays.asList("1"), "5551234",
                notificationId, 1L, Arrays.asList("accept"));
        assertEquals(1, ContextTestSupport.template(context).findByNamedParam(
                "from SimpleResponseChoice c where c.notificationId = :id", "id", notificationId).size());
    }
}
