package com.mitebex.apex.model.process;

import java.util.Set;

/** A script process run for an event: its interpreter and the script objects it owns or shares. */
public interface AlarmPointProcess
{
    long getId();

    long getEventId();

    void setEventId(long eventId);

    Long getNotificationId();

    void setNotificationId(Long notificationId);

    String getInterpreter();

    void setInterpreter(String interpreter);

    boolean isMainProcess();

    void setMainProcess(boolean mainProcess);

    /** @return the keys of the script objects only this process uses */
    Set<String> getOwnedScriptObjectKeys();

    /** @return the keys of the script objects this process shares with others */
    Set<String> getSharedScriptObjectKeys();
}
