package com.mitebex.apex.model.config;

import java.util.HashMap;

/** Configuration parameters by their qualified keys. */
public class QualifiedConfigurationParameterMap
    extends HashMap<QualifiedConfigurationParameterKey, QualifiedConfigurationParameter>
{
    private static final long serialVersionUID = 1L;
}
