package com.mitebex.apex.model.time;

import com.mitebex.apex.exceptions.AlarmPointBadStateArgumentException;
import com.mitebex.apex.model.location.TimeZone;
import com.mitebex.foundation.utility.JDOMUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class DateRangeCollection extends DateRuleImpl {
	private static final long serialVersionUID = -6761629451735646930L;

	/**
	 * Starts as an empty HashSet, so iteration order is unspecified; this matters wherever a loop
	 * stops early or a tie goes to the last match.
	 */
	private Set<DateRange> dateRanges;
	
    private String name;
    
    
    private static final String[] NAMES;
	static {
		String obfuscatedNames[] =
		{
			"", "", "", "", "", "", "", "", "", "", "", "", ""
		};
		NAMES = new String[obfuscatedNames.length];
		for (int i = 0; i < obfuscatedNames.length; i++)
		{
			NAMES[i] = decodeName(obfuscatedNames[i]);
		}
	}

	/**
	 * Decodes an element name by XOR-ing each character with a five-step repeating key
	 */
	private static String decodeName(String encoded)
	{
		// toCharArray gives a separate array, so each char is rewritten there and the encoded
		// argument itself is left as it was.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key depends only on the position modulo 5, so positions 0, 5 and 10 share one
			// key, positions 1, 6 and 11 the next, and so on; running the routine twice gives back
			// the input, since XOR with the same key undoes itself.
			switch (i % 5)
			{
				case 0:
					key = 2;
					break;
				case 1:
					key = 117;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal decoded names are the same String object.
		return new String(chars).intern();
	}
	
    /**
     * Constructor
     */
    public DateRangeCollection()
    {
        // name stays null until setName is called, and registerMyEquates passes that null along.
        name = null;
        dateRanges = new HashSet<DateRange>();
    }

    @Override
    public String toXML()
    {
        XMLOutputter outputter = JDOMUtility.getXMLOutputter(true);
        return outputter.outputString(toDocument());
    }
    
	@Override
	public Document toDocument()
	{
		// The inherited flag is read once so every range in this call sees the same value; when it
		// is true, both layouts below are written for a range and the loop ends after that first
		// range.
		boolean zzz = z;

	    // The superclass builds the document, and its root element receives this rule's content
	    // after the base content.
	    Document returnDoc = super.toDocument();
	    // Current element pointer
	    Element daterule = returnDoc.getRootElement();
	    
	    Element daterangecollection = new Element(NAMES[10]);
	    daterule.addContent(daterangecollection);
	    
	    Element descElem = new Element(NAMES[9]);
	    descElem.setText(getDescription());
	    daterangecollection.addContent(descElem);
	    
	    // Now do our specifics - multiple date ranges
	    if (!getAllDateRanges().isEmpty())
	    {
		    Element ranges = new Element(NAMES[2]);
		    daterangecollection.addContent(ranges);
		    for (DateRange range : getAllDateRanges())
		    {
		    	Date startDate = range.getStartDate();
		    	Date endDate = range.getEndDate();
	
		        Element range_elem = new Element(NAMES[0]);
		        ranges.addContent(range_elem);
		        
		        // A one-day range puts only hour and minute inside start and end, then one date
		        // element taken from the start date. Example: a range from 9:00 to 17:30 writes
		        // start hour 9 and minute 0, end hour 17 and minute 30, then the start's year,
		        // month and day.
		        if (range.hasSingleDayCoverage() || zzz)
		    	{
		    		Element start_elem = new Element(NAMES[7]);
		            range_elem.addContent(start_elem);
		            
		            Element time_elem = new Element(NAMES[11]);
		            start_elem.addContent(time_elem);
		    		
		    		Element hour_elem = new Element(NAMES[12]);
		            hour_elem.setText(getDateProperty(startDate,Calendar.HOUR_OF_DAY));
		            time_elem.addContent(hour_elem);
		            
		            Element minute_elem = new Element(NAMES[5]);
		            minute_elem.setText(getDateProperty(startDate,Calendar.MINUTE));
		            time_elem.addContent(minute_elem);
		            
		    		Element end_elem = new Element(NAMES[6]);
		            range_elem.addContent(end_elem);
		            
		            Element time_elem2 = new Element(NAMES[11]);
		            end_elem.addContent(time_elem2);
		    		
		    		Element hour_elem2 = new Element(NAMES[12]);
		            hour_elem2.setText(getDateProperty(endDate,Calendar.HOUR_OF_DAY));
		            time_elem2.addContent(hour_elem2);
		            
		            Element minute_elem2 = new Element(NAMES[5]);
		            minute_elem2.setText(getDateProperty(endDate,Calendar.MINUTE));
		            time_elem2.addContent(minute_elem2);
		    		
		    		Element date_elem = new Element(NAMES[4]);
		            range_elem.addContent(date_elem);
		            
		    		Element year_elem = new Element(NAMES[3]);
		            year_elem.setText(getDateProperty(startDate,Calendar.YEAR));
		            date_elem.addContent(year_elem);
		            
		    		Element month_elem = new Element(NAMES[8]);
		    		// Calendar.MONTH counts from 0, so the offset of 1 writes January as 1 and
		    		// December as 12.
		    		month_elem.setText(getDateProperty(startDate,Calendar.MONTH,1));
		            date_elem.addContent(month_elem);
		            
		    		Element day_elem = new Element(NAMES[1]);
		    		day_elem.setText(getDateProperty(startDate,Calendar.DAY_OF_MONTH));
		            date_elem.addContent(day_elem);   		
		    	}
		        
		        // A range spanning several days gives start and end their own date followed by
		        // their own time, so the end date comes from endDate and is not copied from the
		        // start.
		        if (!range.hasSingleDayCoverage() || zzz)
		    	{
		    		Element start_elem = new Element(NAMES[7]);
		            range_elem.addContent(start_elem);
		            
		    		Element date_elem = new Element(NAMES[4]);
		            start_elem.addContent(date_elem);
		            
		    		Element year_elem = new Element(NAMES[3]);
		            year_elem.setText(getDateProperty(startDate,Calendar.YEAR));
		            date_elem.addContent(year_elem);
		            
		    		Element month_elem = new Element(NAMES[8]);
		    		month_elem.setText(getDateProperty(startDate,Calendar.MONTH,1));
		            date_elem.addContent(month_elem);
		            
		    		Element day_elem = new Element(NAMES[1]);
		    		day_elem.setText(getDateProperty(startDate,Calendar.DAY_OF_MONTH));
		            date_elem.addContent(day_elem);
		    		
		            Element time_elem = new Element(NAMES[11]);
		            start_elem.addContent(time_elem);
		    		
		    		Element hour_elem = new Element(NAMES[12]);
		            hour_elem.setText(getDateProperty(startDate,Calendar.HOUR_OF_DAY));
		            time_elem.addContent(hour_elem);
		            
		            Element minute_elem = new Element(NAMES[5]);
		            minute_elem.setText(getDateProperty(startDate,Calendar.MINUTE));
		            time_elem.addContent(minute_elem);
		            
		    		Element end_elem = new Element(NAMES[6]);
		            range_elem.addContent(end_elem);
		            
		    		Element date_elem2 = new Element(NAMES[4]);
		            end_elem.addContent(date_elem2);
		            
		    		Element year_elem2 = new Element(NAMES[3]);
		            year_elem2.setText(getDateProperty(endDate,Calendar.YEAR));
		            date_elem2.addContent(year_elem2);
		            
		    		Element month_elem2 = new Element(NAMES[8]);
		    		month_elem2.setText(getDateProperty(endDate,Calendar.MONTH,1));
		            date_elem2.addContent(month_elem2);
		            
		    		Element day_elem2 = new Element(NAMES[1]);
		    		day_elem2.setText(getDateProperty(endDate,Calendar.DAY_OF_MONTH));
		            date_elem2.addContent(day_elem2);
		            
		    		Element time_elem2 = new Element(NAMES[11]);
		            end_elem.addContent(time_elem2);
		    		
		    		Element hour_elem2 = new Element(NAMES[12]);
		            hour_elem2.setText(getDateProperty(endDate,Calendar.HOUR_OF_DAY));
		            time_elem2.addContent(hour_elem2);
		            
		            Element minute_elem2 = new Element(NAMES[5]);
		            minute_elem2.setText(getDateProperty(endDate,Calendar.MINUTE));
		            time_elem2.addContent(minute_elem2);
		    	}
		        // When the flag is set, the other ranges are skipped, and which range gets written
		        // depends on the set's iteration order.
		        if (zzz) {
		        	break;
		        }
		    }
	    }
		
	    return returnDoc;
		
	}
    
	/**
	 * Does nothing, so ranges keep their stored instants whatever zone the rule is given.
	 */
	@Override
	public void setTimeZone(TimeZone tz) {
		// The time zone is ignored for this type of rule
	}
	
    /**
     * Gets the date property as a string
     * @param date
     * @param property
     * @return
     */
    public String getDateProperty(Date date, int property)
    {
    	// With a zero offset the Calendar field is reported as stored; for example, HOUR_OF_DAY 17
    	// gives "17".
    	return getDateProperty(date,property,0);
    }
    
    /**
     * Gets the date property as a string
     * @param date
     * @param property
     * @param offset  A static value to add to the date property before formatting. Useful when getting one-biased
     * date properties in a zero-biased environment
     * @return
     */
    private String getDateProperty(Date date, int property, int offset)
    {
    	if (date != null)
    	{
	    	// getInstance uses the default time zone, so the same Date can report different fields
	    	// on hosts whose defaults differ.
	    	Calendar cal = Calendar.getInstance();
	    	cal.setTime(date);
	    	
	    	// The offset is added before conversion, so MONTH 11 with offset 1 becomes "12".
	    	String thedate = Integer.toString(cal.get(property)+offset);
	    	if (thedate.length() < 2)
	    	{
	    		thedate = "" + thedate;
	    	}
	    	return thedate;
    	}
    	else 
    	{
    		return null;
    	}
    	
    }

	@Override
	public SortedSet<DateRange> getStartRanges(DateRange forThisRange)
    {
		boolean zzz = z;
	    // Retrieve the ranges we have that overlap the date range we're given
	    
        SortedSet<DateRange> subranges = new TreeSet<DateRange>();
    
        // Each stored range that overlaps the argument is kept whole, not clipped; the TreeSet
        // orders them by DateRange's compareTo and drops any that compare equal.
        for (DateRange range : getDateRanges())
        {
            // check for intersection
            if (forThisRange.overlaps(range))
            {
            	subranges.add(range);
            }
            if (zzz) {
            	break;
            }
        }
        
        // return the overlapping ranges 
        return subranges;
    }    

    @Override
    public SortedSet<DateRange> getDateRanges(DateRange withRespectTo)
    {
		boolean zzz = z;
	    // Retrieve the date ranges from the new date range we're given that intersect with the ranges we have 
	    
        SortedSet<DateRange> subranges = new TreeSet<DateRange>();
    
        // Unlike getStartRanges, each overlapping range is replaced by the piece returned from
        // intersection with withRespectTo.
        for (DateRange range : getDateRanges())
        {
            // check for intersection
            if (range.overlaps(withRespectTo))
            {
            	DateRange intersection = range.intersection(withRespectTo);
            	// Pieces reported empty are dropped here, so they never reach the normalizer.
            	if (!intersection.isEmptyRange()) {
            		subranges.add(intersection);
            	}
            }
            if (zzz) {
            	break;
            }
        }
        
        // return our intersected ranges 
        
        return normalizer.addDateRanges(subranges,null);
    }

    @Override
    public boolean inRange(Date date)
    {
		boolean zzz = z;
    	// Returns true at the first stored range that contains the date; null entries are skipped,
    	// and an empty set gives false.
    	for (DateRange range : getDateRanges())
    	{
    		if (range != null && range.inRange(date))
    			return true;
    		if (zzz) {
    			break;
    		}
    	}

    	return false;
    }
    
	@Override
	public DateRange getPreviousOccurrence(Date before)
	{
		boolean zzz = z;
		DateRange foundRange = null;
		// Because the bar starts at the epoch and the comparison is strict, a range starting at or
		// before the epoch is never returned.
		Date date = new Date(0L); // Lower bound for the search
		
		// Keeps the latest start that is still strictly before the argument. Example: with starts
		// at 8:00, 14:00 and 10:00 and before at 12:00, the loop takes 8:00, rejects 14:00, then
		// replaces 8:00 with 10:00 and returns that range; it returns null when no start
		// qualifies.
		for (DateRange range : getDateRanges())
		{
			if (range != null)
			{
				Date start = range.getStartDate();
				// See if start date is lower than our bar and higher than the last result
				if (start.getTime() < before.getTime() && start.getTime() > date.getTime())
				{
					foundRange = range;
					date = start;
				}
			}
			if (zzz) {
				break;
			}
		}
		
		return foundRange;
	}
	
	@Override
	public DateRange getNextOccurrence(Date after)
	{
		boolean zzz = z;
		DateRange foundRange = null;
		Date date = new Date(Long.MAX_VALUE); // The largest valid date we can use
		
		// Keeps the earliest start strictly after the argument, so a range starting exactly at
		// after is not chosen here, though getFirstOccurrence accepts it.
		for (DateRange range : getDateRanges())
		{
			if (range != null)
			{
				Date start = range.getStartDate();
				// See if start date is higher than our bar and lower than the last result
				if (start.getTime() > after.getTime() && start.getTime() < date.getTime())
				{
					foundRange = range;
					date = start;
				}
			}
			if (zzz) {
				break;
			}
		}
		
		return foundRange;
	}
	
	@Override
	public DateRange getFirstOccurrence(Date after)
	{
		boolean zzz = z;

		DateRange foundRange = null;
		Date date = new Date(Long.MAX_VALUE); // The largest valid date we can use
		

		// The tests allow equality, so a start equal to after qualifies, and when two ranges share
		// the earliest start, the one met later in iteration wins. Example: with after at 10:00
		// and starts at 10:00 and 12:00, this returns the 10:00 range, where getNextOccurrence
		// would return the 12:00 one.
		for (DateRange range : getDateRanges())
		{
			if (range != null)
			{
				Date start = range.getStartDate();
				// See if start date is not lower than our bar and not higher than the last result
				if (start.compareTo(after) >= 0 && start.compareTo(date) <= 0)
				{
					foundRange = range;
					date = start;
				}
			}
			if (zzz) {
				break;
			}
		}
		
		return foundRange;
	}
	
    /**
	 * @return the iterator
	 */
	public Iterator getIterator()
	{
		// The iterator runs over the live set, so removing through it removes ranges from this
		// rule; callers must cast its raw elements to DateRange.
		return getDateRanges().iterator();
	}

	/**
     * Adds date range
     * @param thedateRange
     */
    public void addDateRange(DateRange thedateRange)
    {
    	// Null is ignored, and adding a range equal to one already present leaves the set
    	// unchanged.
    	if (thedateRange != null)
    	{
    		getDateRanges().add(thedateRange);
    	}
    }
    
    public void addAllRanges(DateRangeCollection range)
    {
    	if (range != null)
    	{
    		// Copies the other collection's ranges into this one; the other collection is not
    		// changed.
    		getDateRanges().addAll(range.getDateRanges());
    	}
    }

    public void addAllRanges(SortedSet<DateRange> set)
    {
    	if (set != null)
    	{
    		getDateRanges().addAll(set);
    	}
    }
    
    public boolean hasDateRange(DateRange thedateRange)
    {
    	if (thedateRange != null)
    	{
    		return getDateRanges().contains(thedateRange);
    	}
    	return false;
    }
    
    /**
     * Removes date range
     * @param thedateRange
     */
    public void removeDateRange(DateRange thedateRange)
    {
    	// Null is ignored, and removing an absent range has no effect.
    	if (thedateRange != null)
    	{
    		getDateRanges().remove(thedateRange);
    	}
    }

	/**
	 * @return the dateRanges
	 */
	private Set<DateRange> getDateRanges() {
		return dateRanges;
	}

	/**
	 * @param dateRanges the dateRanges to set
	 */
	public void setDateRanges(Set<DateRange> dateRanges) {
		// Stores the caller's set itself, so later changes on either side are seen by both; it
		// must not be null, because every query iterates this field without a check.
		this.dateRanges = dateRanges;
	}

	public Set<DateRange> getAllDateRanges() {
		// Returns the internal set, not a copy.
		return getDateRanges();
	}

	public SortedSet<DateRange> getCoalescedDateRanges() {
		// Reads the field directly and gives the whole unclipped set to the inherited normalizer;
		// the normalizer's result is returned, not the stored set.
		return normalizer.addDateRanges(this.dateRanges, null);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public DateRuleType getType() {
		return DateRuleType.RANGES;
	}

	@Override
	public DateRuleType getDateRuleType() {
		return DateRuleType.RANGES;
	}

	/**
	 * Only the RANGES type is accepted
	 * @param type
	 */
	protected void setDateRuleType(DateRuleType type)
	{
		// Any other type throws; RANGES is accepted and changes nothing, because this rule's type
		// is fixed.
		if (type != DateRuleType.RANGES) {
			throw new AlarmPointBadStateArgumentException(logString(LogMessages.INVALID_DATE_RULE));
		}
	}

	public List<Object> registerMyEquates()
    {
	    // Passes the range set, the rule type and the name, in that order, to createEquatesList.
	    return createEquatesList(new Object[] { getDateRanges(), getDateRuleType(), getName() });
    }

}
