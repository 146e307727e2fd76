package com.mitebex.apex.services;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.audit.PhoneCallAuditEvent;
import com.mitebex.apex.dao.AuditDAO;
import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.model.devices.PhoneNumber;
import com.mitebex.apex.model.notifications.ContactSession;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The audit of the calls that end when the contact sessions of a person are deleted. */
public class ContactSessionAuditTest {

    /** A DAO of the given interface that answers every call with the answer (when it fits) and keeps the arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T dao(Class<T> type, final Object answer, final List<Object> arguments) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (args != null) {
                    Collections.addAll(arguments, args);
                }
                return method.getReturnType().isInstance(answer) ? answer : null;
            }
        });
    }

    @Test
    public void droppedCallIsAuditedWithItsCallAndNode() {
        ContactSession session = new ContactSession();
        session.setStatus(ContactSession.Status.CONNECTED);
        session.setCallUid("call-17");
        session.setNodeId(3L);
        session.setPhoneNumber(new PhoneNumber());
        List<Object> saved = new ArrayList<Object>();
        AuditServiceImpl auditService = new AuditServiceImpl();
        auditService.setAuditDAO(dao(AuditDAO.class, null, saved));
        ContactSessionServiceImpl service = new ContactSessionServiceImpl();
        service.setSessionDAO(dao(ContactSessionDAO.class, Collections.singletonList(session), new ArrayList<Object>()));
        service.setAuditService(auditService);

        service.deleteAllContactSessions(5L);

        PhoneCallAuditEvent event = (PhoneCallAuditEvent) saved.get(0);
        assertEquals("call-17", event.getCallId());
        assertEquals(Long.valueOf(3L), event.getNodeId());
    }
}
