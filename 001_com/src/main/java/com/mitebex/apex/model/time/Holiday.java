package com.mitebex.apex.model.time;

/** A holiday: a recurring all-day (or part-day) pattern with a name. Holidays sort by name. */
public abstract class Holiday extends RepeatingPattern implements Comparable<Holiday>
{
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int compareTo(Holiday other)
    {
        String mine = getName() == null ? "" : getName();
        String theirs = other.getName() == null ? "" : other.getName();
        int result = mine.compareToIgnoreCase(theirs);
        if (result == 0)
        {
            result = Long.valueOf(getId()).compareTo(Long.valueOf(other.getId()));
        }
        return result;
    }
}
