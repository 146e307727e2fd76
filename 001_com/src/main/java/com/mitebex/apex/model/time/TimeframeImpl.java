package com.mitebex.apex.model.time;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.location.TimeZone;

import java.util.Date;
import java.util.List;
import java.util.Set;

/** Base of the timeframes: a name and inclusive and exclusive date rules. */
public abstract class TimeframeImpl extends AlarmPointAuditableModelObject implements Timeframe
{
    private static final long serialVersionUID = 1L;

    private String name;

    private TimeframeRules rules = new TimeframeRules();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public TimeframeRules getRules()
    {
        return rules;
    }

    public void setRules(TimeframeRules rules)
    {
        this.rules = rules == null ? new TimeframeRules() : rules;
    }

    public Set<DateRule> getIncludedRules()
    {
        return rules.getInclusiveRules();
    }

    public Set<DateRule> getExcludedRules()
    {
        return rules.getExclusiveRules();
    }

    public void addIncludeRule(DateRule rule)
    {
        if (rule != null)
        {
            getIncludedRules().add(rule);
        }
    }

    public void addExcludeRule(DateRule rule)
    {
        if (rule != null)
        {
            getExcludedRules().add(rule);
        }
    }

    public void removeRule(DateRule rule)
    {
        getIncludedRules().remove(rule);
        getExcludedRules().remove(rule);
    }

    public void changeTimeZone(TimeZone tz)
    {
        for (DateRule rule : getIncludedRules())
        {
            rule.setTimeZone(tz);
        }
        for (DateRule rule : getExcludedRules())
        {
            rule.setTimeZone(tz);
        }
    }

    public boolean inRange(Date date)
    {
        return rules.inRange(date);
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getName(), Long.valueOf(getId()));
    }
}
