package com.mitebex.apex.model.b2c;

import com.mitebex.apex.model.messaging.NotificationCallbackItem;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** An event sent from a device (business to consumer form) to the server. */
public class B2CEventImpl implements B2CEvent, Serializable
{
    private static final long serialVersionUID = 1L;

    private long id;
    private long orgId;
    private Date createDate;
    private String devicePIN;
    private String providerName;
    private String formName;
    private String engineName;
    private String userServiceProviderName;
    private String sender;
    private String deviceType;
    private Map<String,String> properties;
    private List<String> deliveryWindows;
    private List<NotificationCallbackItem> callbackUrls;

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getOrgId()
    {
        return orgId;
    }

    public void setOrgId(long orgId)
    {
        this.orgId = orgId;
    }

    public Date getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }

    public String getDevicePIN()
    {
        return devicePIN;
    }

    public void setDevicePIN(String devicePIN)
    {
        this.devicePIN = devicePIN;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public void setProviderName(String providerName)
    {
        this.providerName = providerName;
    }

    public String getFormName()
    {
        return formName;
    }

    public void setFormName(String formName)
    {
        this.formName = formName;
    }

    public String getEngineName()
    {
        return engineName;
    }

    public void setEngineName(String engineName)
    {
        this.engineName = engineName;
    }

    public String getUserServiceProviderName()
    {
        return userServiceProviderName;
    }

    public void setUserServiceProviderName(String userServiceProviderName)
    {
        this.userServiceProviderName = userServiceProviderName;
    }

    public String getSender()
    {
        return sender;
    }

    public void setSender(String sender)
    {
        this.sender = sender;
    }

    public String getDeviceType()
    {
        return deviceType;
    }

    public void setDeviceType(String deviceType)
    {
        this.deviceType = deviceType;
    }

    public Map<String,String> getProperties()
    {
        return properties;
    }

    public void setProperties(Map<String,String> properties)
    {
        this.properties = properties;
    }

    public List<String> getDeliveryWindows()
    {
        return deliveryWindows;
    }

    public void setDeliveryWindows(List<String> deliveryWindows)
    {
        this.deliveryWindows = deliveryWindows;
    }

    public List<NotificationCallbackItem> getCallbackUrls()
    {
        return callbackUrls;
    }

    public void setCallbackUrls(List<NotificationCallbackItem> callbackUrls)
    {
        this.callbackUrls = callbackUrls;
    }
}
