package com.mitebex.apex.component.broker.process.scriptObjects;

import com.mitebex.foundation.interpreter.invoqscript.ScriptObject;

/**
 * The script object that stands for an event in the scripts that process it.
 */
public interface EventScriptObject extends ScriptObject {
}
