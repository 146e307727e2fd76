package com.mitebex.apex.services;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.component.communication.messages.ProcessNotificationResponseMessage;
import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.event.EventImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.mitebex.apex.model.notifications.person.PersonNotificationImpl;
import com.mitebex.apex.services.view.AuditService;
import com.quabelor.reb.services.PresentationService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Responses to notifications are injected as messages. */
public class NotificationServiceImplTest {

    /** Returns a stand-in of the type that gives the answer where it fits, else null, and keeps what is injected into it. */
    @SuppressWarnings("unchecked")
    private static <T> T standIn(Class<T> type, final List<Object> injected, final Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("injectMessage")) {
                    injected.add(args[0]);
                }
                return method.getReturnType().isInstance(answer) ? answer : null;
            }
        });
    }

    private static NotificationServiceImpl service(List<Object> injected, Object notification) {
        NotificationServiceImpl service = new NotificationServiceImpl();
        service.setPresentationService(standIn(PresentationService.class, injected, null));
        service.setNotificationDAO(standIn(NotificationDAO.class, injected, notification));
        service.setMessageDAO(standIn(MessageDAO.class, injected, null));
        service.setAuditService(standIn(AuditService.class, injected, null));
        return service;
    }

    @Test
    public void responseWithoutAPersonIsInjected() {
        List<Object> injected = new ArrayList<Object>();
        NotificationServiceImpl service = service(injected, null);

        service.injectResponseMessage(5L, NotificationEventStatus.values()[0], "yes", null, DeviceType.EMAIL);

        assertEquals(1, injected.size());
        assertEquals(5L, ((ProcessNotificationResponseMessage) injected.get(0)).getTargetNotificationId());
    }

    @Test
    public void responseOfAPersonWithoutAnIdIsAuditedAndInjected() {
        PersonImpl recipient = new PersonImpl();
        recipient.setId(7L);
        PersonNotificationImpl parent = new PersonNotificationImpl();
        parent.setRecipient(recipient);
        PersonNotificationImpl notification = new PersonNotificationImpl();
        notification.setRecipient(recipient);
        notification.setParent(parent);
        EventDomainImpl domain = new EventDomainImpl();
        domain.setOrganization(new Organization());
        EventImpl event = new EventImpl();
        event.setDomain(domain);
        notification.setEvent(event);
        List<Object> injected = new ArrayList<Object>();

        service(injected, notification).injectResponseMessage(5L, NotificationEventStatus.values()[0], "yes",
                new PersonImpl(), DeviceType.EMAIL);

        assertEquals(1, injected.size());
    }
}
