package com.mitebex.apex.model.b2c;

import com.mitebex.apex.model.messaging.NotificationCallbackItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/** An event sent from a device (business to consumer form) to the server. */
public interface B2CEvent
{
    long getId();

    void setId(long id);

    long getOrgId();

    void setOrgId(long orgId);

    Date getCreateDate();

    void setCreateDate(Date createDate);

    String getDevicePIN();

    void setDevicePIN(String devicePIN);

    String getProviderName();

    void setProviderName(String providerName);

    String getFormName();

    void setFormName(String formName);

    String getEngineName();

    void setEngineName(String engineName);

    String getUserServiceProviderName();

    void setUserServiceProviderName(String userServiceProviderName);

    String getSender();

    void setSender(String sender);

    String getDeviceType();

    void setDeviceType(String deviceType);

    Map<String,String> getProperties();

    void setProperties(Map<String,String> properties);

    List<String> getDeliveryWindows();

    void setDeliveryWindows(List<String> deliveryWindows);

    List<NotificationCallbackItem> getCallbackUrls();

    void setCallbackUrls(List<NotificationCallbackItem> callbackUrls);
}
