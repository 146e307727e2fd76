package com.mitebex.apex.model;

import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.StandardAdministrativeGroupImpl;
import com.mitebex.apex.attributes.Attribute;
import com.mitebex.apex.exceptions.AlarmPointCircularReferenceException;
import com.mitebex.apex.model.location.OrgLanguage;
import com.mitebex.apex.model.location.OrgState;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.model.location.Site;
import com.mitebex.apex.model.location.SiteStatus;
import com.mitebex.apex.model.time.Group;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A person (user): names, web login, devices, administrative groups, custom attributes and an optional replacement
 * while away.
 */
public class PersonImpl extends GroupableRecipientImpl implements Person {

    private static final long serialVersionUID = 1L;

    private String firstName;
    private String lastName;
    private boolean active = true;
    private transient boolean authenticated;
    private boolean hasMobileAccess;
    private boolean supportUser;
    private boolean developer;
    private Site currentSite;
    private OrgLanguage preferredLanguage;
    private WebCredential webCredential;
    private Set<Device> ownedDevices;
    private Set<Group> coverageMemberships;
    private Set<Group> coveragesSupervised;
    private Set<DynamicTeam> dynamicTeamsSupervised;
    private Set<AdministrativeGroup> administrativeGroups;
    private Set<Attribute> customAttributes;
    private Person replacement;
    private Date replacementStart;
    private Date replacementEnd;

    /** Creates a person. */
    public PersonImpl() {
        setCategory(RecipientCategory.PERSON);
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getFullName() {
        StringBuilder name = new StringBuilder();
        if (firstName != null) {
            name.append(firstName);
        }
        if (lastName != null) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName);
        }
        return name.toString();
    }

    /** Returns the full name, or the target name if the person has no name. */
    @Override
    public String getDisplayName() {
        String fullName = getFullName();
        return fullName.length() == 0 ? getTargetName() : fullName;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isAuthenticated() {
        return authenticated;
    }

    @Override
    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    @Override
    public boolean getHasMobileAccess() {
        return hasMobileAccess;
    }

    /** Sets whether the person may use the mobile gateway. */
    public void setHasMobileAccess(boolean hasMobileAccess) {
        this.hasMobileAccess = hasMobileAccess;
    }

    @Override
    public boolean isSupportUser() {
        return supportUser;
    }

    /** Sets whether the person is a support user. */
    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }

    @Override
    public boolean isDeveloper() {
        return developer;
    }

    /** Sets whether the person is a developer. */
    public void setDeveloper(boolean developer) {
        this.developer = developer;
    }

    @Override
    public Site getCurrentSite() {
        return currentSite;
    }

    /** Sets the site the person works at. */
    public void setCurrentSite(Site currentSite) {
        this.currentSite = currentSite;
    }

    @Override
    public OrgLanguage getPreferredLanguage() {
        return preferredLanguage;
    }

    /** Sets the preferred language. */
    public void setPreferredLanguage(OrgLanguage preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    @Override
    public String getPreferredLanguageCode() {
        return preferredLanguage == null ? null : preferredLanguage.getCode();
    }

    @Override
    public String getSiteLanguageCode() {
        if (currentSite == null || currentSite.getLanguage() == null) {
            return null;
        }
        return currentSite.getLanguage().getCode();
    }

    @Override
    public WebCredential getWebCredential() {
        return webCredential;
    }

    @Override
    public void setWebCredential(WebCredential webCredential) {
        this.webCredential = webCredential;
    }

    @Override
    public CredentialType getWebCredentialType() {
        return webCredential == null ? null : webCredential.getCredentialType();
    }

    @Override
    public String getWebLogin() {
        return webCredential == null ? null : webCredential.getLogin();
    }

    @Override
    public String getWebPassword() {
        if (webCredential instanceof NativeCredential) {
            return ((NativeCredential) webCredential).getCredential();
        }
        return null;
    }

    @Override
    public boolean hasCredentialExpired() {
        if (webCredential == null || getWebCredentialType() != CredentialType.NATIVE || getOrganization() == null) {
            return false;
        }
        return webCredential.hasExpired(getOrganization().getPasswordPolicy(), new Date());
    }

    @Override
    public Set<Device> getOwnedDevices() {
        if (ownedDevices == null) {
            ownedDevices = new HashSet<Device>();
        }
        return ownedDevices;
    }

    /** Sets the devices the person owns. */
    public void setOwnedDevices(Set<Device> ownedDevices) {
        this.ownedDevices = ownedDevices;
    }

    @Override
    public void removeOwnedDevice(Device device) {
        getOwnedDevices().remove(device);
    }

    @Override
    public Set<Group> getCoverageMemberships() {
        if (coverageMemberships == null) {
            coverageMemberships = new HashSet<Group>();
        }
        return coverageMemberships;
    }

    /** Sets the coverage groups the person is a member of. */
    public void setCoverageMemberships(Set<Group> coverageMemberships) {
        this.coverageMemberships = coverageMemberships;
    }

    @Override
    public Set<Group> getCoveragesSupervised() {
        if (coveragesSupervised == null) {
            coveragesSupervised = new HashSet<Group>();
        }
        return coveragesSupervised;
    }

    /** Sets the coverage groups the person supervises. */
    public void setCoveragesSupervised(Set<Group> coveragesSupervised) {
        this.coveragesSupervised = coveragesSupervised;
    }

    @Override
    public boolean hasCoverageSupervised(Group group) {
        return getCoveragesSupervised().contains(group);
    }

    @Override
    public Set<DynamicTeam> getDynamicTeamsSupervised() {
        if (dynamicTeamsSupervised == null) {
            dynamicTeamsSupervised = new HashSet<DynamicTeam>();
        }
        return dynamicTeamsSupervised;
    }

    /** Sets the dynamic teams the person supervises. */
    public void setDynamicTeamsSupervised(Set<DynamicTeam> dynamicTeamsSupervised) {
        this.dynamicTeamsSupervised = dynamicTeamsSupervised;
    }

    @Override
    public Set<AdministrativeGroup> getAdministrativeGroups() {
        if (administrativeGroups == null) {
            administrativeGroups = new HashSet<AdministrativeGroup>();
        }
        return administrativeGroups;
    }

    /** Sets the administrative groups (roles) the person belongs to. */
    public void setAdministrativeGroups(Set<AdministrativeGroup> administrativeGroups) {
        this.administrativeGroups = administrativeGroups;
    }

    /** Returns the custom attributes assigned to the person. */
    public Set<Attribute> getCustomAttributes() {
        if (customAttributes == null) {
            customAttributes = new HashSet<Attribute>();
        }
        return customAttributes;
    }

    /** Sets the custom attributes assigned to the person. */
    public void setCustomAttributes(Set<Attribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    @Override
    public Collection<AdministrativeGroup> getAdminAdministrativeGroups() {
        Set<AdministrativeGroup> administered = new HashSet<AdministrativeGroup>();
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.getAdministrativeGroups() != null) {
                administered.addAll(group.getAdministrativeGroups());
            }
        }
        return administered;
    }

    /** Returns the person who receives this person's notifications while it is away. */
    public Person getReplacement() {
        return replacement;
    }

    /** Sets the person who receives this person's notifications while it is away. */
    public void setReplacement(Person replacement) {
        this.replacement = replacement;
    }

    /** Returns the start of the replacement period (open if null). */
    public Date getReplacementStart() {
        return replacementStart;
    }

    /** Sets the start of the replacement period. */
    public void setReplacementStart(Date replacementStart) {
        this.replacementStart = replacementStart;
    }

    /** Returns the end of the replacement period (exclusive, open if null). */
    public Date getReplacementEnd() {
        return replacementEnd;
    }

    /** Sets the end of the replacement period. */
    public void setReplacementEnd(Date replacementEnd) {
        this.replacementEnd = replacementEnd;
    }

    private boolean isReplacedAt(Date date) {
        if (replacement == null) {
            return false;
        }
        if (replacementStart != null && date.before(replacementStart)) {
            return false;
        }
        return replacementEnd == null || date.before(replacementEnd);
    }

    /**
     * Returns this person, or while a replacement is in effect the replacement's actual recipients.
     *
     * @throws AlarmPointCircularReferenceException if the replacements lead back to a person already tracked
     */
    @Override
    public Set<Person> getActualRecipients(Date date, Set<String> trackedIds) {
        if (!trackedIds.add(String.valueOf(getId()))) {
            throw new AlarmPointCircularReferenceException("replacement of " + getTargetName() + " leads back to itself");
        }
        Set<Person> actual = new LinkedHashSet<Person>();
        if (isReplacedAt(date)) {
            actual.addAll(replacement.getActualRecipients(date, trackedIds));
        } else {
            actual.add(this);
        }
        return actual;
    }

    @Override
    public boolean isSuperAdmin() {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.isSuperAdmin()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCompanyAdmin() {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.isCompanyAdmin()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isNoAccessUser() {
        return getAdministrativeGroups().isEmpty();
    }

    @Override
    public boolean hasRole(String roleName) {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group instanceof StandardAdministrativeGroupImpl
                    && ((StandardAdministrativeGroupImpl) group).hasSystemRole(roleName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPermission(String permissionName) {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group instanceof StandardAdministrativeGroupImpl
                    && ((StandardAdministrativeGroupImpl) group).hasSystemPermission(permissionName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasUseAdminGroupPermission(Person target) {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.hasUseAdminGroupPermission(target.getAdministrativeGroups())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasViewAdminGroupPermission(Person target) {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.hasViewAdminGroupPermission(target.getAdministrativeGroups())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasEditAdminGroupPermission(Person target) {
        for (AdministrativeGroup group : getAdministrativeGroups()) {
            if (group.hasEditAdminGroupPermission(target.getAdministrativeGroups())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInActiveSite() {
        return currentSite != null && currentSite.getStatus() == SiteStatus.ACTIVE;
    }

    private boolean isInOrganization(OrgState state) {
        Organization organization = getOrganization();
        return organization != null && organization.getState() == state;
    }

    @Override
    public boolean isInTestOrganization() {
        return isInOrganization(OrgState.TEST);
    }

    @Override
    public boolean isInAssignedOrganization() {
        return isInOrganization(OrgState.ASSIGNED);
    }

    @Override
    public boolean isInMaintenanceOrganization() {
        return isInOrganization(OrgState.MAINTENANCE);
    }

    @Override
    public boolean isInTerminatedOrganization() {
        return isInOrganization(OrgState.TERMINATED);
    }

    /** Orders people by target name, ignoring case. */
    public static class PersonTargetNameComparator implements Comparator<Person>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Person p1, Person p2) {
            String n1 = p1.getTargetName() == null ? "" : p1.getTargetName();
            String n2 = p2.getTargetName() == null ? "" : p2.getTargetName();
            return n1.compareToIgnoreCase(n2);
        }
    }
}
