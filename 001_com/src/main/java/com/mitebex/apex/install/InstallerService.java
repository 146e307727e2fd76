package com.mitebex.apex.install;

import com.mitebex.apex.model.location.Node;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * Installs and upgrades the system: the default node, its configuration, the scheduled jobs and the quotas.
 */
public interface InstallerService {

    /** Populates schedule if necessary. */
    void populateScheduleIfNecessary();

    /** Returns the nodes. */
    List<Node> getNodes();

    /** Inserts default node. */
    long insertDefaultNode();

    /** Handles uninstall node. */
    void uninstallNode();

    /** Marks node as deployed. */
    void markNodeAsDeployed();

    /** Adjusts company quotas. */
    void adjustCompanyQuotas();

    /** Returns the application context. */
    ApplicationContext getApplicationContext();
}
