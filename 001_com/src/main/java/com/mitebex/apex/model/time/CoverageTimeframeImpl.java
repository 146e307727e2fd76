package com.mitebex.apex.model.time;

/** The timeframe (schedule) of a coverage group. */
public class CoverageTimeframeImpl extends TimeframeImpl implements CoverageTimeframe
{
    private static final long serialVersionUID = 1L;

    private Group group;

    private String externalKey;

    private boolean deleted;

    public Group getGroup()
    {
        return group;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }

    public String getExternalKey()
    {
        return externalKey;
    }

    public void setExternalKey(String externalKey)
    {
        this.externalKey = externalKey;
    }

    public boolean getIsDeleted()
    {
        return deleted;
    }

    public void setIsDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }
}
