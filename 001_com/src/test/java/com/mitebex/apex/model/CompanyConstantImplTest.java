package com.mitebex.apex.model;

import static org.junit.Assert.assertEquals;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Tests the company constant: its orderings and the length of its name.
 */
public class CompanyConstantImplTest {

    private static CompanyConstant constant(String name, String value) {
        CompanyConstantImpl constant = new CompanyConstantImpl();
        constant.setName(name);
        constant.setValue(value);
        return constant;
    }

    @Test
    public void constantsAreOrderedByNameOrValueIgnoringCase() {
        CompanyConstant a = constant("beta", "Zulu");
        CompanyConstant b = constant("Alpha", "yankee");
        CompanyConstant c = constant("gamma", "X-ray");
        List<CompanyConstant> constants = new ArrayList<CompanyConstant>(Arrays.asList(a, b, c));

        Collections.sort(constants, CompanyConstantImpl.getDefaultComparator());
        assertEquals(Arrays.asList(b, a, c), constants);

        Collections.sort(constants, CompanyConstantImpl.getValueComparator());
        assertEquals(Arrays.asList(c, b, a), constants);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void nameLongerThanOneHundredCharactersIsRefused() {
        char[] text = new char[101];
        Arrays.fill(text, 'n');
        new CompanyConstantImpl().setName(new String(text));
    }
}
