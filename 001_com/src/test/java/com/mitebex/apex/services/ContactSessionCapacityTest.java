package com.mitebex.apex.services;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.ContactSessionDAO;
import com.mitebex.apex.model.notifications.QuotaUsage;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Line capacity checks: the lines in use against the engine's lines, and the lines organizations reserve.
 */
public class ContactSessionCapacityTest {

    private static final long SIP_LINES = 4;
    private static final long PSTN_LINES = 2;

    /** A DAO of the given interface that answers the named methods with the given values. */
    @SuppressWarnings("unchecked")
    private static <T> T dao(Class<T> type, final Object... namesAndValues) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                for (int i = 0; i < namesAndValues.length; i += 2) {
                    if (namesAndValues[i].equals(method.getName())) {
                        return namesAndValues[i + 1];
                    }
                }
                throw new UnsupportedOperationException(method.getName());
            }
        });
    }

    private static QuotaUsage usage(long orgId, long minIn, long minOut, long usedIn, long usedOut) {
        QuotaUsage usage = new QuotaUsage();
        usage.setSessionOrgId(Long.valueOf(orgId));
        usage.setMinInbound(Long.valueOf(minIn));
        usage.setMinOutbound(Long.valueOf(minOut));
        usage.setUsedInbound(Long.valueOf(usedIn));
        usage.setUsedOutbound(Long.valueOf(usedOut));
        return usage;
    }

    private static ContactSessionServiceImpl service(List<QuotaUsage> sipUsage, long pstnUsed) {
        ContactSessionServiceImpl service = new ContactSessionServiceImpl();
        service.setSessionDAO(dao(ContactSessionDAO.class, "getSipLineUsage", sipUsage,
                "getPstnLineUsage", Long.valueOf(pstnUsed)));
        service.setConfigurationDAO(dao(ConfigurationDAO.class, "getActiveSipDeviceEngineThreads",
                Long.valueOf(SIP_LINES), "getActivePstnDeviceEngineThreads", Long.valueOf(PSTN_LINES)));
        return service;
    }

    @Test
    public void freeSharedLinesServeEveryOrganization() {
        // organization 1 holds 2 reserved lines, organization 2 uses 1: one line is free
        ContactSessionServiceImpl service = service(Arrays.asList(usage(1, 1, 1, 0, 0), usage(2, 0, 0, 0, 1)), 0);

        assertEquals(OrgCapacity.AVAILABLE, service.checkForAvailableCapacity(MessageProtocol.SIP, 2L, true));
        assertEquals(OrgCapacity.AVAILABLE, service.checkForAvailableCapacity(MessageProtocol.SIP, 3L, true));
    }

    @Test
    public void onceSharedLinesAreTakenOnlyReservedOutboundLinesRemain() {
        // organization 1 holds 2 reserved lines, organization 2 uses the 2 others
        ContactSessionServiceImpl service = service(Arrays.asList(usage(1, 1, 1, 0, 0), usage(2, 0, 0, 0, 2)), 0);

        assertEquals(OrgCapacity.AVAILABLE, service.checkForAvailableCapacity(MessageProtocol.SIP, 1L, true));
        assertEquals(OrgCapacity.NO_ORG_CAPACITY, service.checkForAvailableCapacity(MessageProtocol.SIP, 2L, true));
        assertEquals(OrgCapacity.NO_ORG_CAPACITY, service.checkForAvailableCapacity(MessageProtocol.SIP, 3L, true));
        assertEquals("reservations count only for outbound checks",
                OrgCapacity.AVAILABLE, service.checkForAvailableCapacity(MessageProtocol.SIP, 2L, false));
    }

    @Test
    public void allLinesInUseLeaveNoSystemCapacity() {
        ContactSessionServiceImpl sip = service(Arrays.asList(usage(2, 0, 0, 1, 3)), 0);
        assertEquals(OrgCapacity.NO_SYSTEM_CAPACITY, sip.checkForAvailableCapacity(MessageProtocol.SIP, 2L, false));

        ContactSessionServiceImpl pstn = service(Arrays.<QuotaUsage>asList(), PSTN_LINES);
        assertEquals(OrgCapacity.NO_SYSTEM_CAPACITY, pstn.checkForAvailableCapacity(MessageProtocol.PSTN, 2L, true));
        assertEquals(OrgCapacity.AVAILABLE, service(Arrays.<QuotaUsage>asList(), 1)
                .checkForAvailableCapacity(MessageProtocol.PSTN, 2L, true));
    }
}
