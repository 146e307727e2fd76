package com.mitebex.foundation.interpreter.invoqscript.processor;

import com.mitebex.foundation.interpreter.services.ScriptVerifyService;

import java.io.StringReader;

import bsh.ParseException;
import bsh.Parser;

/**
 * Gives the script services; scripts are BeanShell scripts, parsed by BeanShell's parser.
 */
public class ScriptFactoryImpl {

    /** The verify service. */
    private static final ScriptVerifyService VERIFY_SERVICE = new BeanShellVerifyService();

    /** Returns the service that checks that scripts parse. */
    public static ScriptVerifyService getVerifyServiceInstance() {
        return VERIFY_SERVICE;
    }

    /** Parses each statement of the script with BeanShell's parser, without running it. */
    private static class BeanShellVerifyService implements ScriptVerifyService {

        public void verify(String script) {
            if (script == null)
                throw new IllegalArgumentException("No script to verify");
            Parser parser = new Parser(new StringReader(script));
            try {
                while (!parser.Line())
                    parser.popNode();
            }
            catch (ParseException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            catch (RuntimeException e) {
                // BeanShell's token manager throws an Error subclass or runtime exception on bad characters.
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            catch (Error e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
    }
}
