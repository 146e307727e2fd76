package com.mitebex.apex.component.hub.ape2.foundation;

/**
 * Constants of the APXML messages.
 */
public interface APXMLConstantsInterface {
}
