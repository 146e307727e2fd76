package com.mitebex.apex.model.time;

/** A holiday offered to every organization. */
public class StandardHoliday extends Holiday
{
    private static final long serialVersionUID = 1L;
}
