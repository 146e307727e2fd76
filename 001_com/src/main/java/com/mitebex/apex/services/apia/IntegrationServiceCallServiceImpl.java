/*
 * Runs a caller-supplied stub against a named integration service by trying the service's active
 * agent bindings one after another and returning the first result that does not throw.
 * getActiveBindings trims and lowercases the identifiers and looks the service up through the
 * injected IntegrationManagementService. It then keeps agents and bindings that are both ACTIVE,
 * shuffles them, and moves the calling client's own agent to the front.
 * setIntegrationManagementService must be called before callService, or the lookup throws
 * AlarmPointUninitializedException.
 */
package com.mitebex.apex.services.apia;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidStateException;
import com.mitebex.apex.exceptions.AlarmPointNullArgumentException;
import com.mitebex.apex.exceptions.AlarmPointRuntimeException;
import com.mitebex.apex.exceptions.AlarmPointUninitializedException;
import com.mitebex.apex.model.agent.integration.IntegrationAgent;
import com.mitebex.apex.model.agent.integration.IntegrationAgentService;
import com.mitebex.apex.model.agent.integration.IntegrationAgentStatus;
import com.mitebex.apex.model.agent.integration.IntegrationService;
import com.mitebex.apex.model.agent.integration.IntegrationServiceStatus;
import com.mitebex.apex.services.IntegrationManagementService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntegrationServiceCallServiceImpl
  implements IntegrationServiceCallService
{
  private static String[] messages = new String[] {
      "",
      "",
      "",
      "",
      "",
      ""
  };

  private IntegrationManagementService integrationManagementService;

  public void setIntegrationManagementService(IntegrationManagementService integrationManagementService)
  {
    // A null service is rejected here, so the stored field is null only until this setter is first
    // called.
    if (integrationManagementService == null){throw new AlarmPointNullArgumentException(messages[0]);}

    this.integrationManagementService = integrationManagementService;
  }

  @Override
  public <T> T callService(String clientID, String company, String domain, String name, Stub<T> stub)
    throws Exception
  {
    // clientID is deliberately not checked because it is optional; getActiveBindings turns a null
    // client ID into an empty string.
    if (company == null) throw new AlarmPointNullArgumentException(messages[2]);
    if (domain == null) throw new AlarmPointNullArgumentException(messages[4]);
    if (name == null) throw new AlarmPointNullArgumentException(messages[3]);
    if (stub == null){throw new AlarmPointNullArgumentException(messages[5]);}

    // This list is never empty: getActiveBindings throws instead of returning no bindings.
    List bindings = getActiveBindings(clientID, company, domain, name);

    List exceptions = new ArrayList();
    Iterator itor_0 = bindings.iterator();
    while (itor_0.hasNext())
    {
      IntegrationAgentService ias = (IntegrationAgentService)itor_0.next();
      try
      {
        // The first binding whose call returns without throwing wins, and the remaining bindings
        // are not tried.
        T result = stub.call(ias);
        return result;
      }
      catch (Exception e)
      {
        // Each failure is recorded with the binding's URL, so the final error shows which endpoint
        // failed and why.
        exceptions.add(ias.getUrl() + messages[1] + e);
      }
      if (LogMessages.z)
        break;
    }
    // Reached only after the attempted bindings have all thrown; the message carries the
    // "domain|name" service ID and the collected failures.
    throw new AlarmPointRuntimeException(LogMessages.ALL_ACTIVE_SERVICES_FAILED.getLogMessage(new Object[] { ServiceUtil.getServiceID(domain, name), exceptions }));
  }

  private IntegrationManagementService getIntegrationManagementService()
  {
    if (this.integrationManagementService == null) throw new AlarmPointUninitializedException(messages[0]);

    return this.integrationManagementService;
  }

  private List<IntegrationAgentService> getActiveBindings(String clientID, String company, String domain, String name) {
    boolean flag = LogMessages.z;
    assert (company != null);
    assert (domain != null);
    assert (name != null);

    // Normalising makes lookups case- and whitespace-insensitive, so " Acme " and "acme" reach the
    // same service.
    clientID = clientID != null ? clientID.trim().toLowerCase() : "";
    company = company.trim().toLowerCase();
    domain = domain.trim().toLowerCase();
    name = name.trim().toLowerCase();

    IntegrationService service = getIntegrationManagementService().getIntegrationService(company, name, domain);

    // An unknown service is reported as a bad argument, while a known service with no usable
    // binding is reported below as a bad state.
    if (service == null) {
      throw new AlarmPointInvalidArgumentException(LogMessages.UNRECOGNIZED_SERVICE.getLogMessage(new Object[] { ServiceUtil.getServiceID(domain, name) }));
    }

    List results = new ArrayList();
    Iterator itor_0 = service.getAgents().iterator();
    while (itor_0.hasNext()) {
      IntegrationAgent agent = (IntegrationAgent)itor_0.next();

      if ((agent.getStatus() == IntegrationAgentStatus.ACTIVE) || (flag))
      {
        // An agent can serve several services, so its binding is looked up by the full name the
        // agent builds from domain and name.
        IntegrationAgentService agentService = (IntegrationAgentService)agent.getAgentIntegrationServices().get(agent.getFullName(domain, name));

        if ((agentService == null) || ((agentService.getStatus() != IntegrationServiceStatus.ACTIVE) && (!flag)))
        {
          continue;
        }

        results.add(agentService);
        if (flag) {
          break;
        }
      }
    }
    // An agent that is active but has no binding, or only an inactive one, adds nothing here, so
    // this can fire even when agents exist.
    if (results.isEmpty()) {
      throw new AlarmPointInvalidStateException(LogMessages.NO_ACTIVE_SERVICE.getLogMessage(new Object[] { ServiceUtil.getServiceID(domain, name) }));
    }

    // The random order spreads calls across agents instead of always hitting the same first one.
    Collections.shuffle(results);

    // Move the binding of the calling client's own agent to the front
    int i = 0;
    // Only the first match is swapped to position 0, and the rest keep their shuffled order. For
    // example, [A, B, C] with the client's agent at C becomes [C, B, A].
    for (; i < results.size(); i++) {
      if (((IntegrationAgentService)results.get(i)).getAgent().getExternalIdentifier().equalsIgnoreCase(clientID))
      {
        Collections.swap(results, 0, i);
        break;
      }
      if (flag) {
        break;
      }
    }

    return results;
  }
}
