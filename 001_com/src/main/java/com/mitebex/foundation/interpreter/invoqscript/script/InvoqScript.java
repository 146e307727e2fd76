package com.mitebex.foundation.interpreter.invoqscript.script;

/**
 * A script ready to run, read from the XML document that describes it.
 */
public interface InvoqScript {

    /** Reads the script from its XML document. */
    void initialize(String xml);

    /** Returns the name of the script. */
    String getName();

    /** Returns the code of the script. */
    String getCode();
}
