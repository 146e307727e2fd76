package com.quabelor.reb.services.deploy;

import com.quabelor.reb.client.deploy.ConferenceBridge;
import com.quabelor.reb.client.deploy.DeviceFilter;
import com.quabelor.reb.client.deploy.DocumentUpload;
import com.quabelor.reb.client.deploy.OptionHandling;
import com.quabelor.reb.client.deploy.Recipients;

import java.io.Serializable;
import java.util.List;

/** Everything about a message to send except its property values: who sends it, from which panel, to whom and how. */
public class ApplicationMessageHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    private long companyId;
    private String companyName;
    private String applicationName;
    private long messagePanelId;
    private String messagePanelName;
    private long presentationId;
    private String senderTargetName;
    private String domainName;
    private Recipients recipients;
    private OptionHandling optionHandling;
    private DeviceFilter deviceFilter;
    private ConferenceBridge conferenceBridge;
    private DocumentUpload documentUpload;
    private List<String> siteNames;
    private String eventTeams;
    private String eventStatusCallback;
    private String deliveryStatusCallback;
    private String responseStatusCallback;
    private boolean webServiceInitiated;

    /** Returns the company id. */
    public long getCompanyId() {
        return companyId;
    }

    /** Sets the company id. */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /** Returns the company name. */
    public String getCompanyName() {
        return companyName;
    }

    /** Sets the company name. */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /** Returns the application name. */
    public String getApplicationName() {
        return applicationName;
    }

    /** Sets the application name. */
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    /** Returns the message panel id. */
    public long getMessagePanelId() {
        return messagePanelId;
    }

    /** Sets the message panel id. */
    public void setMessagePanelId(long messagePanelId) {
        this.messagePanelId = messagePanelId;
    }

    /** Returns the message panel name. */
    public String getMessagePanelName() {
        return messagePanelName;
    }

    /** Sets the message panel name. */
    public void setMessagePanelName(String messagePanelName) {
        this.messagePanelName = messagePanelName;
    }

    /** Returns the presentation id. */
    public long getPresentationId() {
        return presentationId;
    }

    /** Sets the presentation id. */
    public void setPresentationId(long presentationId) {
        this.presentationId = presentationId;
    }

    /** Returns the target name of the sender. */
    public String getSenderTargetName() {
        return senderTargetName;
    }

    /** Sets the target name of the sender. */
    public void setSenderTargetName(String senderTargetName) {
        this.senderTargetName = senderTargetName;
    }

    /** Returns the event domain name. */
    public String getDomainName() {
        return domainName;
    }

    /** Sets the event domain name. */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /** Returns the recipients. */
    public Recipients getRecipients() {
        return recipients;
    }

    /** Sets the recipients. */
    public void setRecipients(Recipients recipients) {
        this.recipients = recipients;
    }

    /** Returns the handling options. */
    public OptionHandling getOptionHandling() {
        return optionHandling;
    }

    /** Sets the handling options. */
    public void setOptionHandling(OptionHandling optionHandling) {
        this.optionHandling = optionHandling;
    }

    /** Returns the device filter, or null. */
    public DeviceFilter getDeviceFilter() {
        return deviceFilter;
    }

    /** Sets the device filter, or null. */
    public void setDeviceFilter(DeviceFilter deviceFilter) {
        this.deviceFilter = deviceFilter;
    }

    /** Returns the conference bridge, or null. */
    public ConferenceBridge getConferenceBridge() {
        return conferenceBridge;
    }

    /** Sets the conference bridge, or null. */
    public void setConferenceBridge(ConferenceBridge conferenceBridge) {
        this.conferenceBridge = conferenceBridge;
    }

    /** Returns the attached files, or null. */
    public DocumentUpload getDocumentUpload() {
        return documentUpload;
    }

    /** Sets the attached files, or null. */
    public void setDocumentUpload(DocumentUpload documentUpload) {
        this.documentUpload = documentUpload;
    }

    /** Returns the site names, or null. */
    public List<String> getSiteNames() {
        return siteNames;
    }

    /** Sets the site names, or null. */
    public void setSiteNames(List<String> siteNames) {
        this.siteNames = siteNames;
    }

    /** Returns the event teams. */
    public String getEventTeams() {
        return eventTeams;
    }

    /** Sets the event teams. */
    public void setEventTeams(String eventTeams) {
        this.eventTeams = eventTeams;
    }

    /** Returns the event status callback URL. */
    public String getEventStatusCallback() {
        return eventStatusCallback;
    }

    /** Sets the event status callback URL. */
    public void setEventStatusCallback(String eventStatusCallback) {
        this.eventStatusCallback = eventStatusCallback;
    }

    /** Returns the delivery status callback URL. */
    public String getDeliveryStatusCallback() {
        return deliveryStatusCallback;
    }

    /** Sets the delivery status callback URL. */
    public void setDeliveryStatusCallback(String deliveryStatusCallback) {
        this.deliveryStatusCallback = deliveryStatusCallback;
    }

    /** Returns the response status callback URL. */
    public String getResponseStatusCallback() {
        return responseStatusCallback;
    }

    /** Sets the response status callback URL. */
    public void setResponseStatusCallback(String responseStatusCallback) {
        this.responseStatusCallback = responseStatusCallback;
    }

    /** Returns whether the message was sent through the web service. */
    public boolean isWebServiceInitiated() {
        return webServiceInitiated;
    }

    /** Sets whether the message was sent through the web service. */
    public void setWebServiceInitiated(boolean webServiceInitiated) {
        this.webServiceInitiated = webServiceInitiated;
    }
}
