package com.mitebex.apex.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.HistoricalCredential;
import com.mitebex.apex.model.HistoricalCredentialImpl;
import com.mitebex.apex.model.NativeCredential;
import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.WebCredential;
import com.mitebex.foundation.utility.StringUtility;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests the size, age and history rules of the organization password policy.
 */
public class OrgPasswordPolicyImplTest {

    private static final long DAY = 24L * 60L * 60L * 1000L;
    private static final byte[] SALT = {1, 2, 3, 4};

    private OrgPasswordPolicyImpl policy;
    private PersonImpl person;
    private NativeCredential credential;

    @Before
    public void setUp() {
        policy = new OrgPasswordPolicyImpl();
        credential = new NativeCredential();
        credential.setSaltBytes(SALT);
        credential.setCredential(StringUtility.encrypt("current1", SALT));
        person = new PersonImpl();
        person.setWebCredential(credential);
    }

    private static HistoricalCredential former(String password, long daysAgo) {
        HistoricalCredentialImpl entry = new HistoricalCredentialImpl();
        entry.setCredential(StringUtility.encrypt(password, SALT));
        entry.setTimeStamp(new Date(System.currentTimeMillis() - daysAgo * DAY));
        return entry;
    }

    @Test
    public void sizeTestRequiresTheMinimumLength() {
        assertFalse(policy.passesSizeTest("abc"));
        assertTrue(policy.passesSizeTest("abcd"));

        policy.setMinimumSize(8);
        assertFalse(policy.passesSizeTest("abcdefg"));
        assertTrue(policy.passesSizeTest("abcdefgh"));
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void minimumSizeBelowOneIsRefused() {
        policy.setMinimumSize(0);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void minimumSizeAboveThirtyIsRefused() {
        policy.setMinimumSize(31);
    }

    @Test(expected = AlarmPointInvalidArgumentException.class)
    public void negativeHistorySizeIsRefused() {
        policy.setHistorySize(-1);
    }

    @Test
    public void minimumAgeTestWaitsTheGivenDays() {
        credential.setLastChangeTime(new Date());
        assertTrue("no minimum age", policy.passesMinAgeTest(person));

        policy.setMinimumPasswordAge(2);
        assertFalse("changed just now", policy.passesMinAgeTest(person));

        credential.setLastChangeTime(new Date(System.currentTimeMillis() - 3 * DAY));
        assertTrue("changed three days ago", policy.passesMinAgeTest(person));

        credential.setLastChangeTime(null);
        assertTrue("never changed", policy.passesMinAgeTest(person));
    }

    @Test
    public void historyTestRefusesAFormerPassword() {
        credential.getHistoricalCredentials().add(former("old-one", 5));
        credential.getHistoricalCredentials().add(former("old-two", 3));

        assertFalse(policy.passesHistoryTest(person, "old-one"));
        assertFalse(policy.passesHistoryTest(person, "old-two"));
        assertTrue(policy.passesHistoryTest(person, "brand-new"));

        policy.setHistorySize(0);
        assertTrue("no history kept", policy.passesHistoryTest(person, "old-one"));
    }

    @Test
    public void historyTestDoesNotApplyToLdapCredentials() {
        person.setWebCredential(new WebCredential());
        assertTrue(policy.passesHistoryTest(person, "anything"));
    }

    @Test
    public void addingToTheHistoryDropsTheOldestEntries() {
        policy.setHistorySize(2);
        HistoricalCredential oldest = former("old-one", 9);
        HistoricalCredential middle = former("old-two", 4);
        credential.getHistoricalCredentials().add(oldest);
        credential.getHistoricalCredentials().add(middle);

        policy.addPasswordToHistory(person, credential.getCredential());

        assertEquals(2, credential.getHistoricalCredentials().size());
        assertFalse(credential.getHistoricalCredentials().contains(oldest));
        assertTrue(credential.getHistoricalCredentials().contains(middle));
        assertFalse("the current password is now in the history", policy.passesHistoryTest(person, "current1"));
    }

    @Test
    public void historySizeZeroEmptiesTheHistory() {
        policy.setHistorySize(0);
        credential.getHistoricalCredentials().add(former("old-one", 9));

        policy.addPasswordToHistory(person, credential.getCredential());

        assertTrue(credential.getHistoricalCredentials().isEmpty());
    }

    @Test
    public void oldPasswordIsCheckedAgainstTheStoredOne() {
        assertTrue(policy.oldPasswordMatchesExistingOne(person, "current1"));
        assertFalse(policy.oldPasswordMatchesExistingOne(person, "current2"));
    }
}
