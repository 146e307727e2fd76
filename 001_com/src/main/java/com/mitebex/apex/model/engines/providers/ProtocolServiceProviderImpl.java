package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.NotificationEventContext;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Base of the protocol service providers: name, protocol, session size and state. */
public class ProtocolServiceProviderImpl extends AlarmPointAuditableModelObject implements ProtocolServiceProvider
{
    private static final long serialVersionUID = 1L;

    /** When true, a zero or empty limit is stored as given instead of meaning "no limit". */
    public static boolean legacyBehaviour;

    private static final int DEFAULT_SESSION_MAX_SIZE = 20;

    private String name;

    private String description;

    private MessageProtocol protocolCategory;

    private int sessionMaxSize = DEFAULT_SESSION_MAX_SIZE;

    private boolean active = true;

    private boolean deleted;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public MessageProtocol getProtocolCategory()
    {
        return protocolCategory;
    }

    public void setProtocolCategory(MessageProtocol protocolCategory)
    {
        this.protocolCategory = protocolCategory;
    }

    public int getSessionMaxSize()
    {
        return sessionMaxSize;
    }

    public void setSessionMaxSize(int sessionMaxSize)
    {
        this.sessionMaxSize = sessionMaxSize;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean getIsDeleted()
    {
        return deleted;
    }

    public void setIsDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }

    /** Checks the protocol settings before the provider is saved; the base has none. */
    protected void checkProtocolData()
    {
    }

    /** @return no content: only push providers send any */
    public Map<String, String> generateNotificationContent(Device device, NotificationEventContext context)
    {
        return Collections.emptyMap();
    }

    public void accept(ProviderVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public List<Object> registerMyEquates()
    {
        return createEquatesList(getName(), getProtocolCategory());
    }
}
