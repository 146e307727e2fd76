package com.mitebex.apex.model.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.model.QuotaType;

import org.junit.Test;

/**
 * Tests the quotas of an organization: reading them from the organization, writing them back, unlimited values.
 */
public class OrgQuotasTest {

    private static Organization organization(String name) {
        Organization organization = new Organization();
        organization.setName(name);
        return organization;
    }

    @Test
    public void quotasAreReadFromTheOrganization() {
        Organization org = organization("Acme");
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MAX_USERS.toString(), 50));
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MAX_GROUPS.toString(), 7));
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MIN_VOICE_LINES_INBOUND.toString(), 2));
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MIN_VOICE_LINES_OUTBOUND.toString(), 3));
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MAX_MOBILE_GATEWAY_USERS.toString(), -1));

        OrgQuotas quotas = new OrgQuotas(org);

        assertEquals(Integer.valueOf(50), quotas.getMaxUsers());
        assertEquals(Integer.valueOf(7), quotas.getMaxGroups());
        assertEquals(Integer.valueOf(2), quotas.getMinVoiceLinesInbound());
        assertEquals(Integer.valueOf(3), quotas.getMinVoiceLinesOutbound());
        assertTrue(quotas.isMaxMobileUsersUnlimited());
        assertFalse(quotas.isMaxUsersUnlimited());
        assertEquals(Integer.valueOf(7), quotas.getQuota(QuotaType.MAX_GROUPS).getQuotaValue());
    }

    @Test
    public void updatedQuotasCanBeReadBack() {
        Organization org = organization("Acme");
        OrgQuotas quotas = new OrgQuotas();
        quotas.setOrganization(org);
        quotas.setMaxUsers(10);
        quotas.setMaxGroups(4);
        quotas.setMaxUsersUnlimited(true);
        quotas.setMaxGroupsUnlimited(false);

        quotas.updateOrgQuotas();

        assertEquals(5, quotas.getOrgQuotas().size());
        assertEquals(Integer.valueOf(-1), quotas.getQuota(QuotaType.MAX_USERS).getQuotaValue());
        assertEquals(Integer.valueOf(4), quotas.getQuota(QuotaType.MAX_GROUPS).getQuotaValue());

        org.setOrgQuotas(quotas.getOrgQuotas());
        OrgQuotas reread = new OrgQuotas(org);
        assertTrue(reread.isMaxUsersUnlimited());
        assertEquals(Integer.valueOf(4), reread.getMaxGroups());
        assertEquals(Integer.valueOf(0), reread.getMaxMobileUsers());
    }

    @Test
    public void organizationHoldsOneQuotaOfATypeWhateverItsValue() {
        Organization org = organization("Acme");
        OrgQuota quota = new OrgQuota(org, QuotaType.MAX_USERS.toString(), 50);
        org.getOrgQuotas().add(quota);
        quota.setQuotaValue(10);
        assertTrue(org.getOrgQuotas().contains(quota));
        org.getOrgQuotas().add(new OrgQuota(org, QuotaType.MAX_USERS.toString(), 20));
        assertEquals(1, org.getOrgQuotas().size());
        assertEquals(Integer.valueOf(10), new OrgQuotas(org).getMaxUsers());
    }

    @Test
    public void missingQuotaIsNull() {
        OrgQuotas quotas = new OrgQuotas();
        assertNull(quotas.getQuota(QuotaType.MAX_USERS));
        assertTrue(quotas.getOrgQuotas().isEmpty());
    }

    @Test
    public void quotasAreOrderedByOrganizationNameIgnoringCase() {
        OrgQuotas a = new OrgQuotas(organization("alpha"));
        OrgQuotas b = new OrgQuotas(organization("Beta"));
        assertTrue(a.compareTo(b) < 0);
        assertTrue(b.compareTo(a) > 0);
        assertEquals(0, a.compareTo(new OrgQuotas(organization("ALPHA"))));
    }
}
