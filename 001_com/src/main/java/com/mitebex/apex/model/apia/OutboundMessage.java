package com.mitebex.apex.model.apia;

import com.mitebex.apex.model.AlarmPointModelObject;

/** A message (APXML) queued for an integration agent to fetch. */
public class OutboundMessage extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String aPXML;
    private boolean processing;
    private long saveTime;
    private long accesstime;

    public String getAPXML()
    {
        return aPXML;
    }

    public void setAPXML(String apxml)
    {
        this.aPXML = apxml;
    }

    public boolean isProcessing()
    {
        return processing;
    }

    public void setProcessing(boolean processing)
    {
        this.processing = processing;
    }

    public long getSaveTime()
    {
        return saveTime;
    }

    public void setSaveTime(long saveTime)
    {
        this.saveTime = saveTime;
    }

    public long getAccesstime()
    {
        return accesstime;
    }

    public void setAccesstime(long accesstime)
    {
        this.accesstime = accesstime;
    }
}
