package com.mitebex.apex.services;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.component.communication.messages.ProcessNotificationResponseMessage;
import com.mitebex.apex.dao.MessageDAO;
import com.mitebex.apex.dao.NotificationDAO;
import com.mitebex.apex.model.devices.DeviceType;
import com.mitebex.apex.model.notifications.NotificationEventStatus;
import com.quabelor.reb.services.PresentationService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Responses to notifications are injected as messages. */
public class NotificationServiceImplTest {

    /** Returns a stand-in of the type that answers null and keeps what is injected into it. */
    @SuppressWarnings("unchecked")
    private static <T> T standIn(Class<T> type, final List<Object> injected) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("injectMessage")) {
                    injected.add(args[0]);
                }
                return null;
            }
        });
    }

    @Test
    public void responseWithoutAPersonIsInjected() {
        List<Object> injected = new ArrayList<Object>();
        NotificationServiceImpl service = new NotificationServiceImpl();
        service.setPresentationService(standIn(PresentationService.class, injected));
        service.setNotificationDAO(standIn(NotificationDAO.class, injected));
        service.setMessageDAO(standIn(MessageDAO.class, injected));

        service.injectResponseMessage(5L, NotificationEventStatus.values()[0], "yes", null, DeviceType.EMAIL);

        assertEquals(1, injected.size());
        assertEquals(5L, ((ProcessNotificationResponseMessage) injected.get(0)).getTargetNotificationId());
    }
}
