package com.quabelor.reb.services.deploy;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ApplicationMessageUtilTest {

    private static String text(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('a' + i % 26));
        }
        return sb.toString();
    }

    @Test
    public void contentIsTrimmedAndSplitIn2000CharacterChunks() {
        String content = text(4500);
        List<String> chunks = ApplicationMessageUtil.splitInChunks("  " + content + "\n");
        assertEquals(3, chunks.size());
        assertEquals(2000, chunks.get(0).length());
        assertEquals(2000, chunks.get(1).length());
        assertEquals(500, chunks.get(2).length());
        assertEquals(content, ApplicationMessageUtil.joinChunks(chunks));
    }

    @Test
    public void shortAndEmptyContentGiveOneChunk() {
        assertEquals(Arrays.asList(text(2000)), ApplicationMessageUtil.splitInChunks(text(2000)));
        assertEquals(Arrays.asList(""), ApplicationMessageUtil.splitInChunks("   "));
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullContentIsRefused() {
        ApplicationMessageUtil.splitInChunks(null);
    }
}
