package com.mitebex.apex.component.hub.ape2.foundation;

import java.util.Hashtable;
import java.util.List;

/**
 * An APXML message: method, transaction, incident, addresses and data tags.
 */
public interface APXMLInterface {

    /** Returns the transaction id. */
    String getTransactionId();

    /** Returns the transaction id value. */
    int getTransactionIdValue();

    /** Returns the incident id. */
    String getIncidentId();

    /** Returns the originator. */
    String getOriginator();

    /** Returns the destination. */
    String getDestination();

    /** Returns the data tag. */
    String getDataTag(String tagName);

    /** Sets the transaction id. */
    void setTransactionId(String transactionId);

    /** Sets the transaction id. */
    void setTransactionId(int transactionId);

    /** Returns the data tags. */
    Hashtable<String, List<String>> getDataTags();

    /** Returns the method. */
    int getMethod();

    /** Tells whether it has the data tag. */
    boolean hasDataTag(String tagName);

    /** Tells whether it has the data tag value. */
    boolean hasDataTagValue(String tagName, String tagValue);

    /** Returns the method subclass. */
    int getMethodSubclass();

    /** Sets the data tags. */
    void setDataTags(Hashtable<String, List<String>> dt);

    /** Sets the type attributes. */
    void setTypeAttributes(Hashtable<String, String> ta);

    /** Returns the APXML text of the message. */
    String getAPXMLMessage();

    /** Sets the method. */
    void setMethod(String method);

    /** Sets the method subclass. */
    void setMethodSubclass(String subclass);

    /** Returns the method subclass string. */
    String getMethodSubclassString();

    /** Returns the method string. */
    String getMethodString();

    /** Sets the data tag. */
    void setDataTag(String tagName, String tagValue);

    /** Sets the data tag. */
    void setDataTag(String tagName, String tagValue, String tagAttribute);

    /** Removes the data tag. */
    boolean removeDataTag(String tagName);

    /** Returns the message rebuilt as APXML text. */
    String getRebuildMessage();

    /** Returns the rebuilt APXML text. */
    String getRebuild();

    /** Rebuilds the APXML text of the message. */
    void rebuildMessage();

    /** Rebuilds the APXML text. */
    void rebuild();
}
