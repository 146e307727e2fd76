package com.mitebex.apex.model.event;

import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;

import java.util.Date;

/** The properties that events and event templates share: status, creation date, domain, sender and scripts. */
public interface EventProperties
{
    EventStatus getStatus();

    void setStatus(EventStatus status);

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    EventDomain getDomain();

    void setDomain(EventDomain domain);

    String getDomainName();

    void setDomainName(String domainName);

    String getSender();

    void setSender(String sender);

    Long getEnhancedMessageId();

    void setEnhancedMessageId(Long enhancedMessageId);

    ScriptPackageVersion getScriptPackageVersion();

    void setScriptPackageVersion(ScriptPackageVersion scriptPackageVersion);
}
