package com.mitebex.apex.model.process;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.HashSet;
import java.util.Set;

/** A script process run for an event: its interpreter and the script objects it owns or shares. */
public class AlarmPointProcessImpl extends AlarmPointModelObject implements AlarmPointProcess
{
    private static final long serialVersionUID = 1L;

    private long eventId;
    private Long notificationId;
    private String interpreter;
    private boolean mainProcess;
    private Set<String> ownedScriptObjectKeys;
    private Set<String> sharedScriptObjectKeys;

    public long getEventId()
    {
        return eventId;
    }

    public void setEventId(long eventId)
    {
        this.eventId = eventId;
    }

    public Long getNotificationId()
    {
        return notificationId;
    }

    public void setNotificationId(Long notificationId)
    {
        this.notificationId = notificationId;
    }

    public String getInterpreter()
    {
        return interpreter;
    }

    public void setInterpreter(String interpreter)
    {
        this.interpreter = interpreter;
    }

    public boolean isMainProcess()
    {
        return mainProcess;
    }

    public void setMainProcess(boolean mainProcess)
    {
        this.mainProcess = mainProcess;
    }

    public Set<String> getOwnedScriptObjectKeys()
    {
        if (ownedScriptObjectKeys == null)
        {
            ownedScriptObjectKeys = new HashSet<String>();
        }
        return ownedScriptObjectKeys;
    }

    public void setOwnedScriptObjectKeys(Set<String> ownedScriptObjectKeys)
    {
        this.ownedScriptObjectKeys = ownedScriptObjectKeys;
    }

    public Set<String> getSharedScriptObjectKeys()
    {
        if (sharedScriptObjectKeys == null)
        {
            sharedScriptObjectKeys = new HashSet<String>();
        }
        return sharedScriptObjectKeys;
    }

    public void setSharedScriptObjectKeys(Set<String> sharedScriptObjectKeys)
    {
        this.sharedScriptObjectKeys = sharedScriptObjectKeys;
    }
}
