package com.mitebex.apex.model.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.component.communication.messages.DelinkNotificationsMessage;
import com.mitebex.apex.component.communication.messages.DeliverNotificationsMessage;
import com.mitebex.apex.component.node.NodeComponentContext;
import com.mitebex.apex.model.CustomType;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.PredicateImpl;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.notifications.Notification;
import com.mitebex.apex.model.notifications.NotificationCategory;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.apex.services.view.AuditService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** Event token validation against the domain's predicates, and the delink and deliver walks. */
public class EventImplTest
{
    private EventImpl event;

    private EventDomainImpl domain;

    /** Calls made on the proxies, as "method:first argument". */
    private final List<String> calls = new ArrayList<String>();

    /** Objects handed to the proxies. */
    private final List<Object> posted = new ArrayList<Object>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + ":" + (args == null ? "" : String.valueOf(args[0])));
            if (args != null && args.length == 1)
            {
                posted.add(args[0]);
            }
            return null;
        });
    }

    private static Notification notification(final long id, final long eventId, final NotificationCategory category,
        final Set<Notification> children)
    {
        return (Notification) Proxy.newProxyInstance(SourceNotification.class.getClassLoader(),
            new Class<?>[] {SourceNotification.class}, (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getId":
                        return Long.valueOf(id);
                    case "getEventId":
                        return Long.valueOf(eventId);
                    case "getCategory":
                        return category;
                    case "getChildren":
                        return children;
                    case "hashCode":
                        return Integer.valueOf((int) id);
                    case "equals":
                        return Boolean.valueOf(proxy == args[0]);
                    default:
                        return null;
                }
            });
    }

    private static PredicateImpl predicate(String name, CustomType type)
    {
        PredicateImpl predicate = new PredicateImpl();
        predicate.setName(name);
        predicate.setType(type);
        return predicate;
    }

    @Before
    public void setUp()
    {
        Organization organization = new Organization();
        organization.setName("acme");
        domain = new EventDomainImpl();
        domain.setName("ops");
        domain.setOrganization(organization);
        event = new EventImpl();
        event.setId(7L);
        event.setDomain(domain);
    }

    @Test
    public void missingRequiredTokenFailsAndIsAudited()
    {
        PredicateImpl severity = predicate("severity", CustomType.STRING);
        severity.setRequired(true);
        domain.setPredicates(new HashSet<>(Collections.singleton(severity)));
        event.getEventCommodity().addData("other", "x");
        assertFalse(event.finalValidateTokens(recorder(AuditService.class)));
        assertEquals(1, calls.size());

        event.getEventCommodity().addData("SEVERITY", "high");
        calls.clear();
        assertTrue(event.finalValidateTokens(recorder(AuditService.class)));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void listTokenMustHoldAllowedValues()
    {
        PredicateImpl colour = predicate("colour", CustomType.LIST);
        colour.setValidateValues(true);
        colour.setValues(Arrays.asList("red", "green"));
        domain.setPredicates(new HashSet<>(Collections.singleton(colour)));
        event.getEventCommodity().addData("colour", "red");
        assertTrue(event.finalValidateTokens(recorder(AuditService.class)));
        event.getEventCommodity().addData("colour", "blue");
        assertFalse(event.finalValidateTokens(recorder(AuditService.class)));
        assertEquals(1, calls.size());
    }

    @Test
    public void textTokenMustMatchThePattern()
    {
        PredicateImpl code = predicate("code", CustomType.STRING);
        code.setValidateValues(true);
        code.setValidateRegularExpression("[a-z]+-\\d+");
        domain.setPredicates(new HashSet<>(Collections.singleton(code)));
        event.getEventCommodity().addData("code", "ABC-12");
        assertTrue(event.finalValidateTokens(recorder(AuditService.class)));
        event.getEventCommodity().addData("code", "abc");
        assertFalse(event.finalValidateTokens(recorder(AuditService.class)));
        code.setValidateRegularExpression("[unclosed");
        assertFalse(event.finalValidateTokens(recorder(AuditService.class)));
    }

    @Test
    public void unvalidatedPredicatesAreIgnoredAndNoTokensPass()
    {
        PredicateImpl code = predicate("code", CustomType.STRING);
        code.setValidateRegularExpression("\\d+");
        domain.setPredicates(new HashSet<>(Collections.singleton(code)));
        assertTrue(event.finalValidateTokens(recorder(AuditService.class)));
        event.getEventCommodity().addData("code", "letters");
        assertTrue(event.finalValidateTokens(recorder(AuditService.class)));
    }

    @Test
    public void delinkAsksTheServiceForEachSourceNotification()
    {
        event.addSourceNotification((SourceNotification) notification(11L, 7L, null, new HashSet<Notification>()));
        event.addSourceNotification((SourceNotification) notification(12L, 7L, null, new HashSet<Notification>()));
        event.delink(Arrays.asList("bob"), recorder(NodeComponentContext.class), recorder(NotificationService.class));
        assertEquals(2, calls.size());
        assertTrue(calls.contains("delink:7"));
    }

    @Test
    public void deliveredAllPostsOneMessageWithEveryNotification()
    {
        event.addSourceNotification((SourceNotification) notification(11L, 5L, null, new HashSet<Notification>()));
        event.deliveredAll(recorder(NodeComponentContext.class));
        DeliverNotificationsMessage message = (DeliverNotificationsMessage) posted.get(posted.size() - 1);
        assertEquals(Arrays.asList(11L), message.getNotificationIds());
        assertEquals(5L, message.getEventId());
        assertTrue(calls.contains("publish:" + DeliverNotificationsMessage.class));
    }

    @Test
    public void delinkAllExceptKeepsTheListedNotificationsButNotTheirOtherChildren()
    {
        Set<Notification> children = new HashSet<Notification>();
        children.add(notification(21L, 7L, NotificationCategory.LIVE, new HashSet<Notification>()));
        children.add(notification(22L, 7L, NotificationCategory.LIVE, new HashSet<Notification>()));
        event.addSourceNotification((SourceNotification) notification(11L, 7L, null, children));
        event.addSourceNotification((SourceNotification) notification(12L, 7L, null, new HashSet<Notification>()));

        DelinkNotificationsMessage message = event.getDelinkAllExceptMessage(Arrays.asList(11L, 21L));
        List<Long> ids = new ArrayList<Long>(message.getNotificationIds());
        Collections.sort(ids);
        assertEquals(Arrays.asList(12L, 22L), ids);
        assertEquals(7L, message.getEventId());

        assertNull(event.getDelinkAllExceptMessage(Arrays.asList(11L, 12L, 21L, 22L)));
    }
}
