package com.mitebex.apex.dao;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.model.config.Configuration;
import com.mitebex.apex.model.config.ConfigurationParameterKey;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.config.QualifiedConfigurationParameterMap;
import java.util.Collection;
import java.util.List;

/** Data access operations, implemented by ConfigurationDAOImpl. */
public interface ConfigurationDAO
{
    /** Load configuration. */
    QualifiedConfigurationParameterMap loadConfiguration();

    /** Load configuration. */
    QualifiedConfigurationParameterMap loadConfiguration(Long nodeId);

    /** Load configuration. */
    QualifiedConfigurationParameterMap loadConfiguration(Long nodeId, ComponentType componentType);

    /** Save or update. */
    void saveOrUpdate(QualifiedConfigurationParameter parameter);

    /** Delete. */
    void delete(QualifiedConfigurationParameter parameter);

    /** Delete configuration by node id. */
    void deleteConfigurationByNodeId(long nodeId);

    /** Delete configuration by node component. */
    void deleteConfigurationByNodeComponent(long nodeId, ComponentType componentType);

    /** Load bootstrap configuration. */
    Configuration loadBootstrapConfiguration(String bootstrapResource);

    /** Get global configuration. */
    QualifiedConfigurationParameterMap getGlobalConfiguration();

    /** Get default configuration. */
    QualifiedConfigurationParameterMap getDefaultConfiguration();

    /** Get all configuration. */
    QualifiedConfigurationParameterMap getAllConfiguration();

    /** Get node configuration. */
    QualifiedConfigurationParameterMap getNodeConfiguration(Long nodeId);

    /** Get node component configuration. */
    QualifiedConfigurationParameterMap getNodeComponentConfiguration(Long nodeId, ComponentType componentType);

    /** Get all node configuration. */
    QualifiedConfigurationParameterMap getAllNodeConfiguration(Long nodeId);

    /** Get node configuration. */
    QualifiedConfigurationParameterMap getNodeConfiguration(Long nodeId, Collection<ComponentType> componentTypes);

    /** Get configured thread count for types. */
    int getConfiguredThreadCountForTypes(ComponentType[] types, long nodeId);

    /** Get configured gsm serial ports. */
    List<String> getConfiguredGsmSerialPorts(long nodeId);

    /** Load all nod manager requested activities. */
    QualifiedConfigurationParameterMap loadAllNodManagerRequestedActivities();

    /** Get active sip device engine threads. */
    long getActiveSipDeviceEngineThreads();

    /** Get active pstn device engine threads. */
    long getActivePstnDeviceEngineThreads();

    /** Get active sip device engine inbound threads. */
    long getActiveSipDeviceEngineInboundThreads();

    /** Get all node configuration. */
    List<QualifiedConfigurationParameter> getAllNodeConfiguration(ComponentType componentType, ConfigurationParameterKey parameterKey);

    /** Get default configuration. */
    QualifiedConfigurationParameter getDefaultConfiguration(ComponentType componentType, ConfigurationParameterKey parameterKey);

    /** Set encryption used. */
    void setEncryptionUsed(boolean encryptionUsed);
}
