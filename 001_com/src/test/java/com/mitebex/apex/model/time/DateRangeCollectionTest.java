package com.mitebex.apex.model.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;

import org.junit.Before;
import org.junit.Test;

/** Date-range collections: overlap, intersection, occurrences and coalescing. */
public class DateRangeCollectionTest
{
    private static final long HOUR = 60L * 60L * 1000L;

    private static final long BASE = 1700000000000L;

    private DateRangeCollection collection;

    private static Date at(long hours)
    {
        return new Date(BASE + hours * HOUR);
    }

    private static DateRange range(long fromHours, long toHours)
    {
        return new DateRangeImpl(at(fromHours), at(toHours));
    }

    @Before
    public void setUp()
    {
        collection = new DateRangeCollection();
        collection.addDateRange(range(0, 2));
        collection.addDateRange(range(10, 12));
        collection.addDateRange(range(20, 24));
    }

    @Test
    public void inRangeIncludesStartAndExcludesEnd()
    {
        assertTrue(collection.inRange(at(0)));
        assertTrue(collection.inRange(at(11)));
        assertFalse(collection.inRange(at(2)));
        assertFalse(collection.inRange(at(5)));
    }

    @Test
    public void startRangesAreTheWholeRangesThatOverlap()
    {
        SortedSet<DateRange> ranges = collection.getStartRanges(range(1, 11));
        assertEquals(2, ranges.size());
        assertEquals(at(0), ranges.first().getStartDate());
        assertEquals(at(12), ranges.last().getEndDate());
    }

    @Test
    public void dateRangesAreCutToTheWindow()
    {
        SortedSet<DateRange> ranges = collection.getDateRanges(range(1, 21));
        List<DateRange> list = new ArrayList<DateRange>(ranges);
        assertEquals(3, list.size());
        assertEquals(at(1), list.get(0).getStartDate());
        assertEquals(at(2), list.get(0).getEndDate());
        assertEquals(at(10), list.get(1).getStartDate());
        assertEquals(at(20), list.get(2).getStartDate());
        assertEquals(at(21), list.get(2).getEndDate());
    }

    @Test
    public void windowBetweenRangesGivesNothing()
    {
        assertTrue(collection.getDateRanges(range(3, 9)).isEmpty());
        assertTrue(collection.getStartRanges(range(2, 10)).isEmpty());
    }

    @Test
    public void nextAndPreviousOccurrences()
    {
        assertEquals(at(10), collection.getNextOccurrence(at(0)).getStartDate());
        assertEquals(at(10), collection.getPreviousOccurrence(at(15)).getStartDate());
        assertNull(collection.getNextOccurrence(at(20)));
        assertNull(collection.getPreviousOccurrence(at(0)));
    }

    @Test
    public void firstOccurrenceMayStartAtTheDate()
    {
        assertEquals(at(10), collection.getFirstOccurrence(at(10)).getStartDate());
        assertEquals(at(20), collection.getFirstOccurrence(at(11)).getStartDate());
        assertNull(collection.getFirstOccurrence(at(21)));
    }

    @Test
    public void overlappingAndTouchingRangesCoalesce()
    {
        collection.addDateRange(range(1, 5));
        collection.addDateRange(range(5, 6));
        collection.addDateRange(range(11, 13));
        List<DateRange> coalesced = new ArrayList<DateRange>(collection.getCoalescedDateRanges());
        assertEquals(3, coalesced.size());
        assertEquals(at(0), coalesced.get(0).getStartDate());
        assertEquals(at(6), coalesced.get(0).getEndDate());
        assertEquals(at(10), coalesced.get(1).getStartDate());
        assertEquals(at(13), coalesced.get(1).getEndDate());
        assertEquals(at(24), coalesced.get(2).getEndDate());
    }

    @Test
    public void addRemoveAndContains()
    {
        DateRange extra = range(30, 31);
        collection.addDateRange(extra);
        collection.addDateRange(null);
        assertTrue(collection.hasDateRange(range(30, 31)));
        collection.removeDateRange(range(30, 31));
        assertFalse(collection.hasDateRange(extra));
        assertEquals(3, collection.getAllDateRanges().size());
    }

    @Test
    public void onlyTheRangesTypeIsAccepted()
    {
        assertEquals(DateRuleType.RANGES, collection.getDateRuleType());
        collection.setDateRuleType(DateRuleType.RANGES);
        try
        {
            collection.setDateRuleType(DateRuleType.REPEATINGPATTERN);
            org.junit.Assert.fail("a repeating pattern type was accepted");
        }
        catch (RuntimeException expected)
        {
            // the collection refuses other types
        }
    }
}
