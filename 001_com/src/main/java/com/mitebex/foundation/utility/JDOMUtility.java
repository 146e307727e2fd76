package com.mitebex.foundation.utility;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * JDOM helpers.
 */
public final class JDOMUtility {

    private JDOMUtility() {
    }

    /** Returns an XML outputter, indented when pretty is true, compact otherwise. */
    public static XMLOutputter getXMLOutputter(boolean pretty) {
        return new XMLOutputter(pretty ? Format.getPrettyFormat() : Format.getCompactFormat());
    }
}
