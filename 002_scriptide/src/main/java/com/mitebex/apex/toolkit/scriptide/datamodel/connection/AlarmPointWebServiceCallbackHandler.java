package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * Receives the replies of the web service's non-blocking calls; override the methods of the calls you make.
 */
public abstract class AlarmPointWebServiceCallbackHandler {

    /** Data of the caller, handed back unchanged. */
    protected Object clientData;

    /** Creates a handler with data of the caller. */
    public AlarmPointWebServiceCallbackHandler(Object clientData) {
        this.clientData = clientData;
    }

    /** Creates a handler. */
    public AlarmPointWebServiceCallbackHandler() {
        this(null);
    }

    /** Returns the data of the caller. */
    public Object getClientData() {
        return clientData;
    }

    /** Reply of the list call. */
    public void receiveResultListScriptItems(AlarmPointWebServiceStub.ListScriptItemsResponse result) {
    }

    /** Failure of the list call. */
    public void receiveErrorListScriptItems(Exception e) {
    }

    /** Reply of the check out call. */
    public void receiveResultCheckOutScriptItem(AlarmPointWebServiceStub.CheckOutScriptItemResponse result) {
    }

    /** Failure of the check out call. */
    public void receiveErrorCheckOutScriptItem(Exception e) {
    }

    /** Reply of the check in call. */
    public void receiveResultCheckInScriptItem(AlarmPointWebServiceStub.CheckInScriptItemResponse result) {
    }

    /** Failure of the check in call. */
    public void receiveErrorCheckInScriptItem(Exception e) {
    }

    /** Reply of the delete call. */
    public void receiveResultDeleteScriptItem(AlarmPointWebServiceStub.DeleteScriptItemResponse result) {
    }

    /** Failure of the delete call. */
    public void receiveErrorDeleteScriptItem(Exception e) {
    }
}
