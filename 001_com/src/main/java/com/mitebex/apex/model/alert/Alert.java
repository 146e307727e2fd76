package com.mitebex.apex.model.alert;

import com.mitebex.apex.model.AlarmPointModelObject;

import java.util.Date;

/** A message shown to a user from its activation date until its expiration date. */
public class Alert extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String content;
    private String actions;
    private Date activationDate;
    private Date expirationDate;
    private String generatorBeanName;
    private String instanceKey;
    private long userId;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getActions()
    {
        return actions;
    }

    public void setActions(String actions)
    {
        this.actions = actions;
    }

    public Date getActivationDate()
    {
        return activationDate;
    }

    public void setActivationDate(Date activationDate)
    {
        this.activationDate = activationDate;
    }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public String getGeneratorBeanName()
    {
        return generatorBeanName;
    }

    public void setGeneratorBeanName(String generatorBeanName)
    {
        this.generatorBeanName = generatorBeanName;
    }

    public String getInstanceKey()
    {
        return instanceKey;
    }

    public void setInstanceKey(String instanceKey)
    {
        this.instanceKey = instanceKey;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    /** @return true if the alert is shown at the date */
    public boolean isActive(Date date)
    {
        return (activationDate == null || !date.before(activationDate))
            && (expirationDate == null || date.before(expirationDate));
    }
}
