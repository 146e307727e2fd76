package com.mitebex.apex.model.config;

import java.util.Properties;

/** The bootstrap configuration of a node: named settings read before the database is reached. */
public class Configuration extends Properties
{
    private static final long serialVersionUID = 1L;

    /** @return the setting, or the default if it is not set */
    public String getValue(String name, String defaultValue)
    {
        return getProperty(name, defaultValue);
    }
}
