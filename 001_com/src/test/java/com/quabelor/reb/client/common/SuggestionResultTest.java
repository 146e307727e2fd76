package com.quabelor.reb.client.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class SuggestionResultTest {

    @Test
    public void addAllKeepsOwnItemsAddsOthersUpToTheMaximumAndSumsCounts() {
        SuggestionResult<String> first = new SuggestionResult<String>(Arrays.asList("a", "b"));
        SuggestionResult<String> second = new SuggestionResult<String>(Arrays.asList("c", "d", "e"));
        SuggestionResult<String> combined = first.addAll(second, 4);
        assertEquals(Arrays.asList("a", "b", "c", "d"), combined.getItems());
        assertEquals(5, combined.getSuggestionCount());
        assertEquals(Arrays.asList("a", "b"), first.getItems());
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), first.addAll(second, 10).getItems());
    }
}
