package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

/**
 * Receives the replies of the web service's non-blocking calls; override the methods of the calls you make.
 */
public abstract class AlarmPointWebServiceCallbackHandler {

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
}
