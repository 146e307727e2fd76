package com.mitebex.apex.model.registry;

/** Holds the id of the user logged in on the current thread, for audit columns. */
public class LoggedInUserRegistry
{
    private final ThreadLocal<Long> loggedInUserId = new ThreadLocal<Long>();

    /** @return the id of the user of the current thread, or null */
    public Long getLoggedInUserId()
    {
        return loggedInUserId.get();
    }

    /** Sets the user of the current thread (null clears it). */
    public void setLoggedInUserId(Long userId)
    {
        if (userId == null)
        {
            loggedInUserId.remove();
        }
        else
        {
            loggedInUserId.set(userId);
        }
    }
}
