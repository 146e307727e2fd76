package com.mitebex.apex.model.location.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.location.dto.SiteDTO;
import com.quabelor.reb.client.validation.ValidationResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Tests the site form checks: the name (present, short enough, unique) and not disabling one's own site.
 */
public class SiteValidatorTest {

    private final List<String> asked = new ArrayList<String>();

    private SiteValidator validator(final boolean nameTaken) {
        return new SiteValidator((name, siteIdToSkip, orgId) -> {
            asked.add(name + "/" + siteIdToSkip + "/" + orgId);
            return nameTaken;
        });
    }

    private static SiteDTO site(String name, Status status) {
        SiteDTO site = new SiteDTO();
        site.setId(5);
        site.setOrgId(9);
        site.setName(name);
        site.setStatus(status);
        site.setCurrentUserSiteId(4);
        return site;
    }

    private static boolean nameError(ValidationResults results) {
        return results.getResults().get(0).isError();
    }

    private static boolean disableError(ValidationResults results) {
        return results.getResults().get(1).isError();
    }

    @Test
    public void freeNameOfAnotherSitePasses() {
        ValidationResults results = validator(false).validateSite(site("Head office", Status.INACTIVE));
        assertFalse(results.hasErrors());
        assertEquals(Arrays.asList("Head office/5/9"), asked);
    }

    @Test
    public void emptyNameIsAnErrorWithoutAskingForDuplicates() {
        ValidationResults results = validator(false).validateSite(site("  ", Status.ACTIVE));
        assertTrue(nameError(results));
        assertTrue(asked.isEmpty());
    }

    @Test
    public void nameLongerThanOneHundredCharactersIsAnError() {
        char[] name = new char[101];
        Arrays.fill(name, 's');
        assertTrue(nameError(validator(false).validateSite(site(new String(name), Status.ACTIVE))));
        assertTrue(asked.isEmpty());
    }

    @Test
    public void nameOfAnotherSiteIsAnError() {
        ValidationResults results = validator(true).validateSite(site("Head office", Status.ACTIVE));
        assertTrue(nameError(results));
        assertFalse(disableError(results));
    }

    @Test
    public void disablingOnesOwnSiteIsAnError() {
        SiteDTO own = site("Head office", Status.INACTIVE);
        own.setCurrentUserSiteId(5);
        assertTrue(disableError(validator(false).validateSite(own)));

        own.setStatus(Status.ACTIVE);
        assertFalse(validator(false).validateSite(own).hasErrors());
    }

    @Test
    public void missingFormHasNoResults() {
        assertTrue(validator(false).validateSite(null).isEmpty());
    }
}
