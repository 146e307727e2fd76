package com.mitebex.foundation.interpreter.invoqscript.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.foundation.interpreter.services.ScriptVerifyService;

import java.util.Arrays;

import org.junit.Test;

/**
 * The script check parses BeanShell without running it, and scripts split into numbered lines.
 */
public class ScriptFactoryImplTest {

    private final ScriptVerifyService service = ScriptFactoryImpl.getVerifyServiceInstance();

    @Test
    public void aScriptThatParsesPassesWithoutRunning() {
        service.verify("int x = 1;\nif (x > 0) {\n  undefinedCall(x);\n}\nvoid f(String s) { return; }\n");
    }

    @Test
    public void aScriptThatDoesNotParseIsRefusedWithItsLine() {
        try {
            service.verify("int x = 1;\nif (x > ) {\n}\n");
            fail("a broken script passed");
        }
        catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("line 2"));
        }
    }

    @Test
    public void linesAreSplitOnEveryLineBreak() {
        assertEquals(Arrays.asList("a", "b", "", "c"), new ScriptUtility().scriptStringToArray("a\r\nb\n\rc"));
        assertTrue(new ScriptUtility().scriptStringToArray("").isEmpty());
    }
}
