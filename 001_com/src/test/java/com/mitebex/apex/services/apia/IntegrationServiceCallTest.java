package com.mitebex.apex.services.apia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidStateException;
import com.mitebex.apex.exceptions.AlarmPointRuntimeException;
import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationAgentService;
import com.mitebex.apex.model.agent.integration.IntegrationAgentStatus;
import com.mitebex.apex.model.agent.integration.IntegrationService;
import com.mitebex.apex.model.agent.integration.IntegrationServiceStatus;
import com.mitebex.apex.services.IntegrationManagementService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Integration service ids, and the order in which a service call tries the agents that offer the service.
 */
public class IntegrationServiceCallTest {

    private final List<String> lookups = new ArrayList<String>();

    private static IntegrationAgent agent(String id, IntegrationAgentStatus agentStatus,
            IntegrationServiceStatus serviceStatus) {
        IntegrationAgent agent = new IntegrationAgent();
        agent.setExternalIdentifier(id);
        agent.setStatus(agentStatus);
        IntegrationAgentService binding = new IntegrationAgentService();
        binding.setUrl("http://" + id);
        binding.setStatus(serviceStatus);
        agent.addAgentIntegrationService("sales", "notify", binding);
        return agent;
    }

    private IntegrationServiceCallServiceImpl callService(IntegrationAgent... agents) {
        final IntegrationService service = new IntegrationService();
        service.setAgents(new ArrayList<IntegrationAgent>(Arrays.asList(agents)));
        IntegrationServiceCallServiceImpl callService = new IntegrationServiceCallServiceImpl();
        callService.setIntegrationManagementService(new IntegrationManagementService() {
            public IntegrationService getIntegrationService(String company, String name, String domain) {
                lookups.add(company + "/" + domain + "/" + name);
                return service;
            }
        });
        return callService;
    }

    /** A call that fails through every agent but the one named, and records the agents tried. */
    private static Stub<String> stubWorkingOnlyAt(final String url, final List<String> tried) {
        return new Stub<String>() {
            public String call(IntegrationAgentService agentService) throws Exception {
                tried.add(agentService.getUrl());
                if (!agentService.getUrl().equals(url)) {
                    throw new IllegalStateException("down");
                }
                return "answer from " + url;
            }
        };
    }

    @Test
    public void serviceIdJoinsDomainAndNameAndSplitsBack() {
        String id = ServiceUtil.getServiceID(" sales ", " notify ");
        assertEquals("sales|notify", id);
        assertTrue(ServiceUtil.isServiceID(id));
        assertEquals("sales", ServiceUtil.getDomainFromServiceID(id));
        assertEquals("notify", ServiceUtil.getNameFromServiceID("sales | notify"));
        assertFalse(ServiceUtil.isServiceID("a|b|c"));
        assertFalse(ServiceUtil.isServiceID("|notify"));
        try {
            ServiceUtil.getServiceID("sa|les", "notify");
            fail("a delimiter in the domain is refused");
        } catch (AlarmPointInvalidArgumentException expected) {
            // expected
        }
    }

    @Test
    public void callerOwnAgentIsTriedFirstThenTheOthers() throws Exception {
        IntegrationServiceCallServiceImpl callService = callService(
                agent("agent-a", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.ACTIVE),
                agent("agent-b", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.ACTIVE));
        List<String> tried = new ArrayList<String>();

        String answer = callService.callService(" Agent-B ", "ACME", "Sales", "Notify",
                stubWorkingOnlyAt("http://agent-a", tried));

        assertEquals("answer from http://agent-a", answer);
        assertEquals(Arrays.asList("http://agent-b", "http://agent-a"), tried);
        assertEquals(Arrays.asList("acme/sales/notify"), lookups);
    }

    @Test
    public void inactiveAgentsAndServicesAreNeverCalled() throws Exception {
        IntegrationServiceCallServiceImpl callService = callService(
                agent("agent-a", IntegrationAgentStatus.INACTIVE, IntegrationServiceStatus.ACTIVE),
                agent("agent-b", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.INACTIVE),
                agent("agent-c", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.ACTIVE));
        List<String> tried = new ArrayList<String>();

        callService.callService("agent-a", "acme", "sales", "notify", stubWorkingOnlyAt("http://agent-c", tried));

        assertEquals(Arrays.asList("http://agent-c"), tried);
    }

    @Test
    public void noActiveAgentOrOnlyFailingAgentsEndTheCall() throws Exception {
        List<String> tried = new ArrayList<String>();
        try {
            callService(agent("agent-a", IntegrationAgentStatus.INACTIVE, IntegrationServiceStatus.ACTIVE))
                    .callService(null, "acme", "sales", "notify", stubWorkingOnlyAt("none", tried));
            fail("no active agent");
        } catch (AlarmPointInvalidStateException expected) {
            assertTrue(tried.isEmpty());
        }
        try {
            callService(agent("agent-a", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.ACTIVE),
                    agent("agent-b", IntegrationAgentStatus.ACTIVE, IntegrationServiceStatus.ACTIVE))
                    .callService(null, "acme", "sales", "notify", stubWorkingOnlyAt("none", tried));
            fail("every agent failed");
        } catch (AlarmPointRuntimeException expected) {
            assertEquals(2, tried.size());
        }
    }
}
