package com.mitebex.apex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import org.junit.Test;

/**
 * Tests the value validation, ordering and name check of custom fields.
 */
public class CustomFieldImplTest {

    /** A field with the given bounds (the bounds' setters also check a pattern, so they are given here). */
    private static CustomFieldImpl field(CustomType type, final String min, final String max) {
        CustomFieldImpl field = new CustomFieldImpl() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getMin() {
                return min;
            }

            @Override
            public String getMax() {
                return max;
            }
        };
        field.setType(type);
        return field;
    }

    @Test
    public void textValuesMustHaveALengthWithinTheBounds() {
        CustomFieldImpl field = field(CustomType.STRING, "2", "5");
        assertFalse(field.validateValue("a"));
        assertTrue(field.validateValue("ab"));
        assertTrue(field.validateValue("  abcde  "));
        assertFalse(field.validateValue("abcdef"));
        assertFalse(field.validateValue(null));
        assertFalse(field(CustomType.STRING, null, null).validateValue("abc"));
    }

    @Test
    public void listValuesAreCheckedLikeText() {
        CustomFieldImpl field = field(CustomType.LIST, "1", "3");
        assertTrue(field.isListType());
        assertTrue(field.validateValue("abc"));
        assertFalse(field.validateValue("abcd"));
    }

    @Test
    public void integerValuesMustBeNumbersWithinTheBounds() {
        CustomFieldImpl field = field(CustomType.INTEGER, "-10", "10");
        assertTrue(field.validateValue("-10"));
        assertTrue(field.validateValue(" 7 "));
        assertFalse(field.validateValue("11"));
        assertFalse(field.validateValue("2.5"));
        assertFalse(field.validateValue("seven"));
    }

    @Test
    public void floatValuesMustBeNumbersWithinTheBounds() {
        CustomFieldImpl field = field(CustomType.FLOAT, "0", "1");
        assertTrue(field.validateValue("0.5"));
        assertFalse(field.validateValue("1.5"));
        assertFalse(field.validateValue("half"));
    }

    @Test
    public void passwordValuesAreNotValidatedAsValid() {
        assertFalse(field(CustomType.PASSWORD, "0", "10").validateValue("secret"));
    }

    @Test
    public void typeNamesConvertBothWays() {
        CustomFieldImpl field = new CustomFieldImpl();
        assertEquals("String", field.getType());
        field.setType("integer");
        assertEquals(CustomType.INTEGER, field.getEnumType());
        assertEquals("Integer", field.getType());
    }

    @Test
    public void fieldsAreOrderedByDisplayOrderThenName() {
        CustomFieldImpl first = new CustomFieldImpl();
        first.setName("zeta");
        first.setDisplayOrder(1);
        CustomFieldImpl second = new CustomFieldImpl();
        second.setName("alpha");
        second.setDisplayOrder(2);
        CustomFieldImpl unordered = new CustomFieldImpl();
        unordered.setName("beta");
        CustomFieldImpl sameOrder = new CustomFieldImpl();
        sameOrder.setName("Alpha2");
        sameOrder.setDisplayOrder(2);

        assertTrue(first.compareTo(second) < 0);
        assertTrue(second.compareTo(unordered) < 0);
        assertTrue(unordered.compareTo(first) > 0);
        assertTrue(second.compareTo(sameOrder) < 0);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void nameLongerThanThirtyCharactersIsRefused() {
        new CustomFieldImpl().setName("abcdefghijklmnopqrstuvwxyz01234");
    }

    @Test
    public void fieldsWithTheSameNameTypeAndBoundsAreEqual() {
        CustomFieldImpl a = field(CustomType.STRING, "1", "9");
        a.setName("Badge");
        CustomFieldImpl b = field(CustomType.STRING, "1", "9");
        b.setName("Badge");
        CustomFieldImpl c = field(CustomType.INTEGER, "1", "9");
        c.setName("Badge");

        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertFalse(a.equals(c));
    }
}
