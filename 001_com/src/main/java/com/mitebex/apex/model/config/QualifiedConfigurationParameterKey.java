package com.mitebex.apex.model.config;

import com.mitebex.apex.component.ComponentType;

import java.io.Serializable;
import java.util.Arrays;

/** The key of a configuration parameter: its name, qualified by node, host and component type (null: any). */
public class QualifiedConfigurationParameterKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ConfigurationParameterKey parameterKey;
    private Long nodeId;
    private String host;
    private ComponentType componentType;

    /** Creates an empty key. */
    public QualifiedConfigurationParameterKey()
    {
    }

    /** Creates a key. */
    public QualifiedConfigurationParameterKey(ConfigurationParameterKey parameterKey, Long nodeId, String host,
        ComponentType componentType)
    {
        this.parameterKey = parameterKey;
        this.nodeId = nodeId;
        this.host = host;
        this.componentType = componentType;
    }

    public ConfigurationParameterKey getParameterKey()
    {
        return parameterKey;
    }

    public void setParameterKey(ConfigurationParameterKey parameterKey)
    {
        this.parameterKey = parameterKey;
    }

    public Long getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(Long nodeId)
    {
        this.nodeId = nodeId;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public ComponentType getComponentType()
    {
        return componentType;
    }

    public void setComponentType(ComponentType componentType)
    {
        this.componentType = componentType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof QualifiedConfigurationParameterKey))
        {
            return false;
        }
        QualifiedConfigurationParameterKey other = (QualifiedConfigurationParameterKey) o;
        return Arrays.asList(parameterKey, nodeId, host, componentType)
            .equals(Arrays.asList(other.parameterKey, other.nodeId, other.host, other.componentType));
    }

    @Override
    public int hashCode()
    {
        return Arrays.asList(parameterKey, nodeId, host, componentType).hashCode();
    }

    @Override
    public String toString()
    {
        return parameterKey + "@" + nodeId + "/" + host + "/" + componentType;
    }
}
