package com.mitebex.apex.model;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.model.location.OrgLanguage;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.time.Group;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * A person (user): a recipient with devices, a web login and administrative groups (roles).
 */
public interface Person extends GroupableRecipient {

    /** Returns the first name. */
    String getFirstName();

    /** Sets the first name. */
    void setFirstName(String firstName);

    /** Returns the last name. */
    String getLastName();

    /** Sets the last name. */
    void setLastName(String lastName);

    /** Returns the first and last name. */
    String getFullName();

    /** Returns true if the person may log in and be notified. */
    boolean isActive();

    /** Sets whether the person is active. */
    void setActive(boolean active);

    /** Marks whether the person passed authentication in this session. */
    void setAuthenticated(boolean authenticated);

    /** Returns true if the person passed authentication in this session. */
    boolean isAuthenticated();

    /** Returns true if the person may use the mobile gateway. */
    boolean getHasMobileAccess();

    /** Returns the site the person works at. */
    Site getCurrentSite();

    /** Returns the preferred language. */
    OrgLanguage getPreferredLanguage();

    /** Returns the code of the preferred language, or null. */
    String getPreferredLanguageCode();

    /** Returns the code of the language of the person's site, or null. */
    String getSiteLanguageCode();

    /** Returns the web login credential. */
    WebCredential getWebCredential();

    /** Sets the web login credential. */
    void setWebCredential(WebCredential webCredential);

    /** Returns the kind of the web credential, or null if there is none. */
    CredentialType getWebCredentialType();

    /** Returns the web login name. */
    String getWebLogin();

    /** Returns the stored (hashed) web password of a native credential, or null. */
    String getWebPassword();

    /** Returns true if the web password is older than the organization's password policy allows. */
    boolean hasCredentialExpired();

    /** Returns the devices the person owns. */
    Set<Device> getOwnedDevices();

    /** Removes a device from the person's devices. */
    void removeOwnedDevice(Device device);

    /** Returns the coverage groups the person is a member of. */
    Set<Group> getCoverageMemberships();

    /** Returns the coverage groups the person supervises. */
    Set<Group> getCoveragesSupervised();

    /** Returns true if the person supervises the coverage group. */
    boolean hasCoverageSupervised(Group group);

    /** Returns the dynamic teams the person supervises. */
    Set<DynamicTeam> getDynamicTeamsSupervised();

    /** Returns the administrative groups (roles) the person belongs to. */
    Set<AdministrativeGroup> getAdministrativeGroups();

    /** Returns the administrative groups that the person's groups administer. */
    Collection<AdministrativeGroup> getAdminAdministrativeGroups();

    /** Returns the people who receive this person's notifications at the given time (the person, or the replacement). */
    Set<Person> getActualRecipients(Date date, Set<String> trackedIds);

    /** Returns true if one of the person's groups is a super administrator group. */
    boolean isSuperAdmin();

    /** Returns true if one of the person's groups is a company administrator group. */
    boolean isCompanyAdmin();

    /** Returns true for a support user. */
    boolean isSupportUser();

    /** Returns true for a developer. */
    boolean isDeveloper();

    /** Returns true if the person belongs to no administrative group. */
    boolean isNoAccessUser();

    /** Returns true if one of the person's groups has a role of that name. */
    boolean hasRole(String roleName);

    /** Returns true if one of the person's groups has a system permission of that name. */
    boolean hasPermission(String permissionName);

    /** Returns true if the person may use the administrative groups of the target person. */
    boolean hasUseAdminGroupPermission(Person target);

    /** Returns true if the person may view the administrative groups of the target person. */
    boolean hasViewAdminGroupPermission(Person target);

    /** Returns true if the person may edit the administrative groups of the target person. */
    boolean hasEditAdminGroupPermission(Person target);

    /** Returns true if the person's site is active. */
    boolean isInActiveSite();

    /** Returns true if the person's organization is in test. */
    boolean isInTestOrganization();

    /** Returns true if the person's organization is assigned. */
    boolean isInAssignedOrganization();

    /** Returns true if the person's organization is in maintenance. */
    boolean isInMaintenanceOrganization();

    /** Returns true if the person's organization is terminated. */
    boolean isInTerminatedOrganization();
}
