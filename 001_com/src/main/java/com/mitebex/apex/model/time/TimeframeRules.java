package com.mitebex.apex.model.time;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The rules of a timeframe: those that include time and those that exclude it. */
public class TimeframeRules implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Set<DateRule> inclusiveRules;

    private Set<DateRule> exclusiveRules;

    public Set<DateRule> getInclusiveRules()
    {
        if (inclusiveRules == null)
        {
            inclusiveRules = new HashSet<DateRule>();
        }
        return inclusiveRules;
    }

    public void setInclusiveRules(Set<DateRule> inclusiveRules)
    {
        this.inclusiveRules = inclusiveRules;
    }

    public Set<DateRule> getExclusiveRules()
    {
        if (exclusiveRules == null)
        {
            exclusiveRules = new HashSet<DateRule>();
        }
        return exclusiveRules;
    }

    public void setExclusiveRules(Set<DateRule> exclusiveRules)
    {
        this.exclusiveRules = exclusiveRules;
    }

    /** @return true if an inclusive rule and no exclusive rule covers the date */
    public boolean inRange(Date date)
    {
        for (DateRule rule : getExclusiveRules())
        {
            if (rule.inRange(date))
            {
                return false;
            }
        }
        for (DateRule rule : getInclusiveRules())
        {
            if (rule.inRange(date))
            {
                return true;
            }
        }
        return false;
    }
}
