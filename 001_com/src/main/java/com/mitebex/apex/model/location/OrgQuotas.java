/*
 * Flattens an organization's set of typed quota records into five limit fields, plus three in-use
 * counters filled by callers. The Organization constructor reads the records into the fields, and
 * updateOrgQuotas rebuilds a fresh record set from the fields. The two directions convert via
 * QuotaType.toString(). A value of -1 marks a limit as unlimited, and the is...Unlimited and
 * set...Unlimited pairs test or set that sentinel. Equality, hashing and ordering use the fields
 * and the organization name, not the record set.
 */
package com.mitebex.apex.model.location;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.QuotaType;

import java.util.HashSet;
import java.util.Set;

public class OrgQuotas extends AlarmPointObject implements Comparable<OrgQuotas>, Cloneable  {

	private Organization organization;
	private Set<OrgQuota> orgQuotas;

	/**
	 * Limits start at 0, and -1 means unlimited.
	 */
	private Integer maxUsers = 0;
	private Integer maxGroups = 0;
	private Integer minVoiceLinesInbound = 0;
	private Integer minVoiceLinesOutbound = 0;
	private Integer maxMobileUsers = 0;
	
	/**
	 * Counters that callers fill in; no other code here derives them.
	 */
	private Integer usersInUse = 0;
	private Integer groupsInUse = 0;
	private Integer mobileUsersInUse = 0;
	
	

	public OrgQuotas() {
	}

	/**
	 * minimal constructor
	 * @param organization
	 * @param orgQuotas
	 * @param maxUsers
	 * @param maxGroups
	 * @param minVoiceLinesInbound
	 * @param minVoiceLinesOutbound
	 * @param maxMobileUsers
	 */
	public OrgQuotas(Organization organization, Set<OrgQuota> orgQuotas, Integer maxUsers, Integer maxGroups, Integer minVoiceLinesInbound, Integer minVoiceLinesOutbound, Integer maxMobileUsers) {
		this.organization = organization;
		// The set is stored as given, not copied, so later changes to it by the caller show
		// through getOrgQuotas.
		this.orgQuotas = orgQuotas;
		this.maxUsers = maxUsers;
		this.maxGroups = maxGroups;
		this.minVoiceLinesInbound = minVoiceLinesInbound;
		this.minVoiceLinesOutbound = minVoiceLinesOutbound;
		this.maxMobileUsers = maxMobileUsers;
	}
	

	/**
	 * if passed an organization only fill quota values
	 * @param organization
	 */
	public OrgQuotas(Organization organization) {
		this.organization = organization;
		orgQuotas = organization.getOrgQuotas();
		for (final OrgQuota orgQuota : orgQuotas) {
			// Types are matched by exact string equality with the enum's toString(). A limit with
			// no matching record keeps its default of 0, and when two records share a type, the
			// one iterated last wins.
			if (orgQuota.getQuotaType().equals(QuotaType.MAX_USERS.toString())) {
				maxUsers = orgQuota.getQuotaValue();
			}
			if (orgQuota.getQuotaType().equals(QuotaType.MAX_GROUPS.toString())) {
				maxGroups = orgQuota.getQuotaValue();
			}
			if (orgQuota.getQuotaType().equals(QuotaType.MIN_VOICE_LINES_INBOUND.toString())) {
				minVoiceLinesInbound = orgQuota.getQuotaValue();
			}
			if (orgQuota.getQuotaType().equals(QuotaType.MIN_VOICE_LINES_OUTBOUND.toString())) {
				minVoiceLinesOutbound = orgQuota.getQuotaValue();
			}
		    if (orgQuota.getQuotaType().equals(QuotaType.MAX_MOBILE_GATEWAY_USERS.toString())) {
		    		maxMobileUsers = orgQuota.getQuotaValue();
		        }

		}
	}
	
	/**
	 * @return maxGroups
	 */
	public Integer getMaxGroups() {
		return maxGroups;
	}
	/**
	 * @param maxGroups
	 */
	public void setMaxGroups(Integer maxGroups) {
		this.maxGroups = maxGroups;
	}

	public boolean isMaxGroupsUnlimited() {
		// Unboxes the Integer, so a null maxGroups throws NullPointerException; the same holds for
		// every is...Unlimited method.
		return maxGroups == -1;
	}
	
	public void setMaxGroupsUnlimited (boolean unlimited) {
		// Passing false leaves the current value unchanged rather than clearing the -1; each
		// set...Unlimited method works the same way.
		if(unlimited){
			maxGroups = -1;
		}
	}


	/**
	 * @return maximum number of users
	 */
	public Integer getMaxUsers() {
		return maxUsers;
	}

	/**
	 * @param maxUsers
	 */
	public void setMaxUsers(Integer maxUsers) {
		this.maxUsers = maxUsers;
	}

	public boolean isMaxUsersUnlimited() {
		return maxUsers == -1;
	}
	
	public void setMaxUsersUnlimited(boolean unlimited) {
		if(unlimited){
			maxUsers = -1;
		}
	}

	/**
	 * @return maxMobileUsers
	 */
	public Integer getMaxMobileUsers() {
		return maxMobileUsers;
	}

	public void setMaxMobileUsers(Integer maxMobileUsers) {
		this.maxMobileUsers = maxMobileUsers;
	}
	
	public boolean isMaxMobileUsersUnlimited() {
		return maxMobileUsers == -1;
	}
	
	public void setMaxMobileUsersUnlimited(boolean unlimited) {
		if(unlimited){
			maxMobileUsers = -1;
		}
	}

	/**
	 * 
	 * @return minVoiceLinesInbound
	 */
	public Integer getMinVoiceLinesInbound() {
		return minVoiceLinesInbound;
	}

	/**
	 * 
	 * @param minVoiceLinesInbound
	 */
	public void setMinVoiceLinesInbound(Integer minVoiceLinesInbound) {
		this.minVoiceLinesInbound = minVoiceLinesInbound;
	}
	
	public boolean isMinVoiceLinesInboundUnlimited() {
		return minVoiceLinesInbound == -1;
	}
	
	public void setMinVoiceLinesInboundUnlimited(boolean unlimited) {
		if(unlimited){
			minVoiceLinesInbound = -1;
		}
	}

	/**
	 * @return minVoiceLinesOutbound
	 */
	public Integer getMinVoiceLinesOutbound() {
		return minVoiceLinesOutbound;
	}

	/**
	 * @param minVoiceLinesOutbound
	 */
	public void setMinVoiceLinesOutbound(Integer minVoiceLinesOutbound) {
		this.minVoiceLinesOutbound = minVoiceLinesOutbound;
	}

	public boolean isMinVoiceLinesOutboundUnlimited() {
		return minVoiceLinesOutbound == -1;
	}
	
	public void setMinVoiceLinesOutboundUnlimited(boolean unlimited) {
		if(unlimited){
			minVoiceLinesOutbound = -1;
		}
	}


	/**
	 * 
	 * @return associated organization
	 */
	public Organization getOrganization() {
		return organization;
	}

	/**
	 * @param organization
	 */
	public void setOrganization(Organization organization) {
		this.organization = organization;
	}

	/**
	 * @return associated org quotas
	 */
	public Set<OrgQuota> getOrgQuotas() {
		// A null set gives a new empty set each call, so anything added to it is not kept.
		if(orgQuotas == null){
			return new HashSet<OrgQuota>();
		}
		return orgQuotas;
	}

	/**
	 * @param orgQuotas
	 */
	public void setOrgQuotas(Set<OrgQuota> orgQuotas) {
		this.orgQuotas = orgQuotas;
	}

	/**
	 * Replaces the record set with five new records built from the current fields, so setter
	 * changes reach the records only after this call. The organization must be set first, because
	 * each record takes it.
	 */
	public void updateOrgQuotas(){
		final Set<OrgQuota> orgQuotas = new HashSet<OrgQuota>();
		orgQuotas.add(new OrgQuota(organization, QuotaType.MAX_USERS.toString(), maxUsers));
		orgQuotas.add(new OrgQuota(organization, QuotaType.MAX_GROUPS.toString(), maxGroups));
		orgQuotas.add(new OrgQuota(organization, QuotaType.MIN_VOICE_LINES_INBOUND.toString(), minVoiceLinesInbound));
		orgQuotas.add(new OrgQuota(organization, QuotaType.MIN_VOICE_LINES_OUTBOUND.toString(), minVoiceLinesOutbound));
		orgQuotas.add(new OrgQuota(organization, QuotaType.MAX_MOBILE_GATEWAY_USERS.toString(), maxMobileUsers));

		this.orgQuotas = orgQuotas;
	}

	/**
	 * @return current number of groups
	 */
	public Integer getGroupsInUse() {
		return groupsInUse;
	}

	/**
	 * @param groupsInUse
	 */
	public void setGroupsInUse(Integer groupsInUse) {
		this.groupsInUse = groupsInUse;
	}

	/**
	 * @return current users in use
	 */
	public Integer getUsersInUse() {
		return usersInUse;
	}

	/**
	 * @return current mobile users in use
	 */
	public Integer getMobileUsersInUse() {
		return mobileUsersInUse;
	}
	
	/**
	 * @param usersInUse
	 */
	public void setUsersInUse(Integer usersInUse) {
		this.usersInUse = usersInUse;
	}

	/**
	 * @param mobileUsersInUse
	 */
	public void setMobileUsersInUse(Integer mobileUsersInUse) {
		this.mobileUsersInUse = mobileUsersInUse;
	}

	
	/**
	 * Compares two quotas by Organization name, ignoring case.
	 * @param o
	 * @return the comparison of the organization names
	 */
	public int compareTo(OrgQuotas o) {
		// Throws NullPointerException if either side has no organization or no name.
		return ((getOrganization().getName()).compareToIgnoreCase(o.getOrganization().getName()));
	}

	/**
	 * get the quota of the given type
	 * @param quotaType
	 * @return the matching quota, or null if there is none
	 */
	public OrgQuota getQuota (final QuotaType quotaType) {
		for (final OrgQuota quota : getOrgQuotas()) {
			// Matches against getName() ignoring case and returns the first match in the set's
			// iteration order.
			if (quota.getQuotaType().equalsIgnoreCase(quotaType.getName())) {
				return quota;
			}
		}

		return null;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final OrgQuotas that = (OrgQuotas) o;

		// Compares the eight number fields and the organization; the record set is left out.
		if (groupsInUse != null ? !groupsInUse.equals(that.groupsInUse) : that.groupsInUse != null) return false;
		if (maxGroups != null ? !maxGroups.equals(that.maxGroups) : that.maxGroups != null) return false;
		if (maxMobileUsers != null ? !maxMobileUsers.equals(that.maxMobileUsers) : that.maxMobileUsers != null)
			return false;
		if (maxUsers != null ? !maxUsers.equals(that.maxUsers) : that.maxUsers != null) return false;
		if (minVoiceLinesInbound != null ? !minVoiceLinesInbound.equals(that.minVoiceLinesInbound) : that.minVoiceLinesInbound != null)
			return false;
		if (minVoiceLinesOutbound != null ? !minVoiceLinesOutbound.equals(that.minVoiceLinesOutbound) : that.minVoiceLinesOutbound != null)
			return false;
		if (mobileUsersInUse != null ? !mobileUsersInUse.equals(that.mobileUsersInUse) : that.mobileUsersInUse != null)
			return false;
		if (organization != null ? !organization.equals(that.organization) : that.organization != null)
			return false;
		return !(usersInUse != null ? !usersInUse.equals(that.usersInUse) : that.usersInUse != null);

	}

	@Override
	public int hashCode() {
		// Starts from the superclass hash and folds in each field with the usual multiply-by-31
		// step, treating null as 0.
		int result = super.hashCode();
		result = 31 * result + (organization != null ? organization.hashCode() : 0);
		result = 31 * result + (maxUsers != null ? maxUsers.hashCode() : 0);
		result = 31 * result + (maxGroups != null ? maxGroups.hashCode() : 0);
		result = 31 * result + (minVoiceLinesInbound != null ? minVoiceLinesInbound.hashCode() : 0);
		result = 31 * result + (minVoiceLinesOutbound != null ? minVoiceLinesOutbound.hashCode() : 0);
		result = 31 * result + (maxMobileUsers != null ? maxMobileUsers.hashCode() : 0);
		result = 31 * result + (usersInUse != null ? usersInUse.hashCode() : 0);
		result = 31 * result + (groupsInUse != null ? groupsInUse.hashCode() : 0);
		result = 31 * result + (mobileUsersInUse != null ? mobileUsersInUse.hashCode() : 0);
		return result;
	}
	
	@Override
	public Object clone( ) throws CloneNotSupportedException {
		return super.clone();
	}
}
