package com.mitebex.foundation.interpreter.invoqscript;

import com.mitebex.foundation.interpreter.services.ScriptObjectService;

/**
 * Gives the services that script interpreters use.
 */
public interface ScriptInterpreterFactory {

    /** Returns the service of the objects that scripts share. */
    ScriptObjectService getObjectManualService();
}
