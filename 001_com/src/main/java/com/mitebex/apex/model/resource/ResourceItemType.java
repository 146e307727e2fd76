package com.mitebex.apex.model.resource;

/** The kinds of resource item, with the sub-folder of the datastore that holds them. */
public enum ResourceItemType
{
    PHRASE("/phrases"),
    PROMPT("/prompts");

    private final String path;

    private ResourceItemType(String path)
    {
        this.path = path;
    }

    /** @return the datastore sub-folder of this kind */
    public String getPath()
    {
        return path;
    }
}
