package com.mitebex.foundation.interpreter.invoqscript.script;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A script is read from the XML document the model writes.
 */
public class InvoqScriptImplTest {

    @Test
    public void nameAndCodeAreReadFromTheDocument() {
        InvoqScript script = new InvoqScriptImpl();
        script.initialize("<p><s a=\"Alerts\" b=\"notify\" c=\"5\" d=\"PROCESS\" e=\"3\"><n>notes</n></s>"
                + "<i><![CDATA[x = 1 < 2;]]></i></p>");
        assertEquals("notify", script.getName());
        assertEquals("x = 1 < 2;", script.getCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aDocumentWithoutCodeIsRefused() {
        new InvoqScriptImpl().initialize("<p><s a=\"x\" b=\"y\"/></p>");
    }
}
