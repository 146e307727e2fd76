package com.quabelor.reb.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Tests the number helpers.
 */
public class NumberUtilTest {

    @Test
    public void clampKeepsTheValueWithinItsBounds() {
        assertEquals(3, NumberUtil.clamp(3, 9, 1));
        assertEquals(9, NumberUtil.clamp(3, 9, 12));
        assertEquals(5, NumberUtil.clamp(3, 9, 5));
    }

    @Test
    public void longsAreReadFromText() {
        assertEquals(Long.valueOf(42), NumberUtil.getLongAsObjectFromString("42"));
        assertNull(NumberUtil.getLongAsObjectFromString("4x"));
        assertNull(NumberUtil.getLongAsObjectFromString(""));
        assertEquals(-7L, NumberUtil.getLongAsPrimitiveFromString("-7"));
        assertEquals(11L, NumberUtil.getLongAsPrimitiveFromString(null, 11L));
    }

    @Test(expected = IllegalArgumentException.class)
    public void textThatIsNoNumberIsRefusedWithoutADefault() {
        NumberUtil.getLongAsPrimitiveFromString("abc");
    }
}
