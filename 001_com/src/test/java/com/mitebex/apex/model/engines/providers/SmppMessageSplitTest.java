package com.mitebex.apex.model.engines.providers;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** How the SMPP provider prepares and splits long messages. */
public class SmppMessageSplitTest
{
    private static String letters(int length)
    {
        char[] chars = new char[length];
        Arrays.fill(chars, 'x');
        return new String(chars);
    }

    private static SmppServiceProvider splitting(SmppServiceProvider.SplitMethod method)
    {
        SmppServiceProvider smpp = new SmppServiceProvider();
        smpp.setSplitLongMessages(true);
        smpp.setSplitMethod(method);
        return smpp;
    }

    @Test
    public void withoutSplittingTheMessageStaysWhole()
    {
        String message = letters(400);
        List<String> parts = new SmppServiceProvider().optimizeMessage(message, false, false, 0);
        assertEquals(Arrays.asList(message), parts);
    }

    @Test
    public void udhSplitsIntoConcatenatedParts()
    {
        String message = letters(200);
        List<String> parts = splitting(SmppServiceProvider.SplitMethod.UDH).optimizeMessage(message, false, false, 0);
        assertEquals(2, parts.size());
        assertEquals(153, parts.get(0).length());
        assertEquals(47, parts.get(1).length());
        assertEquals(message, parts.get(0) + parts.get(1));
    }

    @Test
    public void udhKeepsAShortMessageWholeAndLimitsTheParts()
    {
        SmppServiceProvider smpp = splitting(SmppServiceProvider.SplitMethod.SAR);
        assertEquals(1, smpp.optimizeMessage(letters(160), false, false, 0).size());
        assertEquals(2, smpp.optimizeMessage(letters(500), false, false, 2).size());
    }

    @Test
    public void payloadSendsOneMessage()
    {
        SmppServiceProvider smpp = splitting(SmppServiceProvider.SplitMethod.MESSAGE_PAYLOAD);
        assertEquals(1, smpp.optimizeMessage(letters(500), false, false, 0).size());
    }

    @Test
    public void plainSplitKeepsWordsWhole()
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++)
        {
            text.append("word").append(i).append(' ');
        }
        List<String> parts = splitting(SmppServiceProvider.SplitMethod.NONE)
            .optimizeMessage(text.toString().trim(), false, false, 0);
        assertEquals(2, parts.size());
        StringBuilder joined = new StringBuilder();
        for (String part : parts)
        {
            assertEquals(part.trim(), part);
            org.junit.Assert.assertTrue(part.length() <= 153);
            joined.append(part).append(' ');
        }
        assertEquals(text.toString().trim(), joined.toString().trim());
    }

    @Test
    public void accentsAreRemovedWhenAsked()
    {
        List<String> parts = new SmppServiceProvider().optimizeMessage("caf\u00e9 cr\u00e8me", true, false, 0);
        assertEquals(Arrays.asList("cafe creme"), parts);
    }
}
