package com.mitebex.apex.component.communication.messages;

import com.mitebex.apex.component.communication.Commodity;
import com.mitebex.apex.component.communication.CommodityType;
import com.mitebex.foundation.component.communication.MessageBusMessageImpl;
import com.mitebex.foundation.type.ID;

/**
 * The answer of an external service call: whether it worked, and the data it returned.
 */
public class ExternalServiceResponseMessage extends MessageBusMessageImpl {
    private static final long serialVersionUID = 1L;

    private ID requestID;
    private boolean wasSuccessful;
    private final Commodity commodity = new Commodity() {
        private static final long serialVersionUID = 1L;

        @Override
        public CommodityType getCommodityType() {
            return CommodityType.INTERACTION;
        }
    };

    /** Creates an empty message. */
    public ExternalServiceResponseMessage() {
    }

    /** Returns the id of the request answered. */
    public ID getRequestID() {
        return requestID;
    }

    /** Sets the id of the request answered. */
    public void setRequestID(ID requestID) {
        this.requestID = requestID;
    }

    /** Tells whether the call worked. */
    public boolean wasSuccessful() {
        return wasSuccessful;
    }

    /** Sets whether the call worked. */
    public void setWasSuccessful(boolean wasSuccessful) {
        this.wasSuccessful = wasSuccessful;
    }

    /** Returns the data the service returned. */
    public Commodity getCommodity() {
        return commodity;
    }
}
