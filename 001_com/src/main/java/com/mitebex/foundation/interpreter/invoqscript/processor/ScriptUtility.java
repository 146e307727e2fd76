package com.mitebex.foundation.interpreter.invoqscript.processor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text helpers for scripts.
 */
public class ScriptUtility {

    /** Returns the lines of the script, in order; line i of the list is line i+1 of the script. */
    public ArrayList<String> scriptStringToArray(String script) {
        if (script == null || script.length() == 0)
            return new ArrayList<String>();
        return new ArrayList<String>(Arrays.asList(script.split("\r\n|\r|\n", -1)));
    }
}
