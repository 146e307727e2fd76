package com.mitebex.apex.model.config;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.ArrayList;
import java.util.List;

/** A configuration parameter value (or list of values) for a key qualified by node and component type. */
public class QualifiedConfigurationParameter extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private QualifiedConfigurationParameterKey key = new QualifiedConfigurationParameterKey();

    private List<String> values = new ArrayList<String>();

    /** Creates an empty parameter. */
    public QualifiedConfigurationParameter()
    {
    }

    /** Creates a parameter with one value. */
    public QualifiedConfigurationParameter(ConfigurationParameterKey parameterKey, Long nodeId,
        ComponentType componentType, String value)
    {
        key = new QualifiedConfigurationParameterKey(parameterKey, nodeId, null, componentType);
        setValue(value);
    }

    public QualifiedConfigurationParameterKey getKey()
    {
        return key;
    }

    public void setKey(QualifiedConfigurationParameterKey key)
    {
        this.key = key;
    }

    public ConfigurationParameterKey getParameterKey()
    {
        return key.getParameterKey();
    }

    public Long getNodeId()
    {
        return key.getNodeId();
    }

    public ComponentType getComponentType()
    {
        return key.getComponentType();
    }

    /** @return the first value, or null */
    public String getValue()
    {
        return values.isEmpty() ? null : values.get(0);
    }

    /** Replaces the values with the one value. */
    public void setValue(String value)
    {
        values = new ArrayList<String>();
        if (value != null)
        {
            values.add(value);
        }
    }

    public List<String> getValues()
    {
        return values;
    }

    public void setValues(List<String> values)
    {
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(key);
    }
}
