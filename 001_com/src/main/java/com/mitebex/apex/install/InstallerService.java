package com.mitebex.apex.install;

import com.mitebex.apex.model.location.Node;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * Installs and upgrades the system: the default node, its configuration, the scheduled jobs and the quotas.
 */
public interface InstallerService {

    /** {@inheritDoc}. */
    void populateScheduleIfNecessary();

    /** {@inheritDoc}. */
    List<Node> getNodes();

    /** {@inheritDoc}. */
    long insertDefaultNode();

    /** {@inheritDoc}. */
    void uninstallNode();

    /** {@inheritDoc}. */
    void markNodeAsDeployed();

    /** {@inheritDoc}. */
    void adjustCompanyQuotas();

    /** {@inheritDoc}. */
    ApplicationContext getApplicationContext();
}
