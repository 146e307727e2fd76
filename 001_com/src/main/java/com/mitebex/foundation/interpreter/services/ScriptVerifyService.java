package com.mitebex.foundation.interpreter.services;

/**
 * Checks that a script parses.
 */
public interface ScriptVerifyService {

    /**
     * Parses the script.
     *
     * @throws IllegalArgumentException with the line and the reason if the script does not parse
     */
    void verify(String script);
}
