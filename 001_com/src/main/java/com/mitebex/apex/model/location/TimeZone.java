package com.mitebex.apex.model.location;

import java.util.Date;

/**
 * A stored time zone: an id and a display name, behaving as the Java time zone of that id.
 */
public class TimeZone extends java.util.TimeZone {

    private static final long serialVersionUID = 1L;

    private long id;
    private String description;

    /** Creates a time zone on UTC. */
    public TimeZone() {
        setID("UTC");
    }

    /** Creates the time zone of the given Java id. */
    public TimeZone(String timeZoneId) {
        setID(timeZoneId);
    }

    /** Returns the database id. */
    public long getId() {
        return id;
    }

    /** Sets the database id. */
    public void setId(long id) {
        this.id = id;
    }

    /** Returns the display description. */
    public String getDescription() {
        return description;
    }

    /** Sets the display description. */
    public void setDescription(String description) {
        this.description = description;
    }

    private java.util.TimeZone zone() {
        return java.util.TimeZone.getTimeZone(getID());
    }

    @Override
    public int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
        return zone().getOffset(era, year, month, day, dayOfWeek, milliseconds);
    }

    @Override
    public int getOffset(long date) {
        return zone().getOffset(date);
    }

    @Override
    public void setRawOffset(int offsetMillis) {
        throw new UnsupportedOperationException("the offset of a stored time zone follows its id");
    }

    @Override
    public int getRawOffset() {
        return zone().getRawOffset();
    }

    @Override
    public boolean useDaylightTime() {
        return zone().useDaylightTime();
    }

    @Override
    public boolean inDaylightTime(Date date) {
        return zone().inDaylightTime(date);
    }

    @Override
    public int getDSTSavings() {
        return zone().getDSTSavings();
    }
}
