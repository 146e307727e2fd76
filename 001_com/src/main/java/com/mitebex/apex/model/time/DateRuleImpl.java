package com.mitebex.apex.model.time;

import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.location.TimeZone;

import java.util.Date;
import java.util.SortedSet;

import org.jdom.Document;
import org.jdom.Element;

/** Base of the date rules: description, holiday exclusion, visibility and the range coalescer. */
public abstract class DateRuleImpl extends AlarmPointAuditableModelObject implements DateRule, Cloneable
{
    private static final long serialVersionUID = 1L;

    /** Root element of the XML form of a rule. */
    protected static final String ELEMENT_DATE_RULE = "dateRule";

    /** Coalesces the ranges the rules hand back. */
    protected static final DateRangeNormalizer normalizer = new DateRangeNormalizer();

    private String description;

    private boolean excludeHolidays;

    private boolean visible = true;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isExcludeHolidays()
    {
        return excludeHolidays;
    }

    public void setExcludeHolidays(boolean excludeHolidays)
    {
        this.excludeHolidays = excludeHolidays;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /** @return false: only some rules can cover every moment */
    public boolean isTwentyFourSeven()
    {
        return false;
    }

    /** @return a document whose root element the rules fill in */
    public Document toDocument()
    {
        return new Document(new Element(ELEMENT_DATE_RULE));
    }

    public abstract String toXML();

    public abstract DateRuleType getDateRuleType();

    public abstract boolean inRange(Date date);

    public abstract SortedSet<DateRange> getStartRanges(DateRange range);

    public abstract SortedSet<DateRange> getDateRanges(DateRange range);

    public abstract DateRange getPreviousOccurrence(Date before);

    public abstract DateRange getNextOccurrence(Date after);

    public abstract DateRange getFirstOccurrence(Date after);

    public abstract void setTimeZone(TimeZone tz);

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
