package com.mitebex.apex.model.process;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.List;

/** Marks that a node is continuing (working on) the event of an incident. */
public class Continuation extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String incidentId;

    private long nodeId;

    public String getIncidentId()
    {
        return incidentId;
    }

    public void setIncidentId(String incidentId)
    {
        this.incidentId = incidentId;
    }

    public long getNodeId()
    {
        return nodeId;
    }

    public void setNodeId(long nodeId)
    {
        this.nodeId = nodeId;
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(incidentId, Long.valueOf(nodeId));
    }
}
