/*
 * Abstract base for the licensing advice classes. It holds the Spring ApplicationContext injected
 * through setApplicationContext and looks up the registry and the license, organization, person
 * and group services by bean names from names, so the context must be set before any getter runs.
 * It also supplies the checks subclasses use: hasLicenseRestriction decides whether a license
 * blocks a requested amount, and the quota methods compare a count with an organization-wide
 * total. The bean names are fixed once in the static block.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseComponentRegistry;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.services.view.GroupService;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.apex.services.view.OrganizationService;
import com.mitebex.apex.services.view.PersonService;

import org.springframework.aop.AfterReturningAdvice;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class LicenseInterceptor extends AlarmPointObject implements ApplicationContextAware, MethodBeforeAdvice, AfterReturningAdvice {
	/**
	 * Set by Spring through ApplicationContextAware and null until then; every bean lookup
	 * dereferences it.
	 */
	private ApplicationContext applicationContext;
	public static int z;
	private static final String[] names;
	/**
	 * Each call asks the context again with nothing cached, so every getter returns whatever bean
	 * the context holds at that moment.
	 */
	protected Object getBean(String beanName) {
		return getApplicationContext().getBean(beanName);
	}

	protected LicenseComponentRegistry getLicenseComponentRegistry() {
		// The cast fails with ClassCastException if the bean under names[3] is not a
		// LicenseComponentRegistry.
		return (LicenseComponentRegistry)getBean(LicenseInterceptor.names[3]);
	}

	protected Integer getIntegerRegistryValue(LicensedComponent component) {
		return getLicenseComponentRegistry().getIntegerValue(component);
	}

	protected Integer getValidIntegerRegistryValue(LicensedComponent component) {
		return getLicenseComponentRegistry().getIntegerValidValue(component);
	}

	protected License getLicense(LicensedComponent component){
		return getLicenseComponentRegistry().getLicense(component);
	}

	/**
	 * Looks up the component's license in the registry first, so a component with no license
	 * counts as restricted.
	 */
	protected boolean hasLicenseRestriction(LicensedComponent licensedComponent, int requestedValue ) {
		return (hasLicenseRestriction(getLicense(licensedComponent), requestedValue));
	}

	/**
	 * Restricted when the license is missing, inactive, expired or disabled, or when it is limited
	 * and the request has reached its value. With a value of 10, a request of 9 passes and 10 is
	 * restricted. For an unlimited license, getValue is never read.
	 */
	protected boolean hasLicenseRestriction( License license, int requestedValue ) {
		return 	license == null ||
				!license.isActive() ||
				license.isExpired()||
				license.isDisabled()||
				(!license.isUnlimited() && requestedValue >= license.getValue().intValue());
	}

	public LicenseService getLicenseService() {
		return (LicenseService) getBean(LicenseInterceptor.names[2]);
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}

	/**
	 * Gets the OrganizationService
	 * @return OrganizationService
	 */
	public OrganizationService getOrganizationService() {
		return (OrganizationService)getBean(LicenseInterceptor.names[0]);
	} // getOrganizationService;

	/**
	 * Gets the PersonService
	 * @return PersonService
	 */
	public PersonService getPersonService() {
		return (PersonService)getBean(LicenseInterceptor.names[4]);
	} // getPersonService;

	/**
	 * Gets the GroupService
	 * @return GroupService
	 */
	public GroupService getGroupService() {
		return (GroupService)getBean(LicenseInterceptor.names[1]);
	} // getGroupService;


	public boolean hasMultiTenantLicense(){
		return getLicenseComponentRegistry().isMultiTenantLicense();
	}


	/**
	 * Returns true when userCount is null or below the organization's total user quota. Returns
	 * false when it is -1 or at or above the quota: with a quota of 50, 49 gives true and 50 gives
	 * false. The -1 case returns before the quota is fetched.
	 */
	public boolean hasUserQuotaExceededLicense(Integer userCount){
		if (userCount == null) return true;

		if (userCount.intValue() == -1) return false;

		Integer userQuota = getOrganizationService().getTotalUserQuota();

		// A null quota from the service would throw NullPointerException on unboxing; the same
		// holds in the group and mobile checks.
		return userCount.intValue() < userQuota.intValue();
	}

	/**
	 * Same rule as the user check, applied to the total group quota.
	 */
	public boolean hasGroupQuotaExceededLicense(Integer groupCount){
		if (groupCount == null) return true;

		if (groupCount.intValue() == -1) return false;

		Integer groupQuota = getOrganizationService().getTotalGroupQuota();

		return groupCount.intValue() < groupQuota.intValue();
	}
	
	/**
	 * Same rule as the user check, applied to the total mobile user quota.
	 */
	public boolean hasMobileUserQuotaExceededLicense(Integer mobileUserCount){
		if (mobileUserCount == null) return true;

		if (mobileUserCount.intValue() == -1) return false;

		Integer mobileUserQuota = getOrganizationService().getTotalMobileUserQuota();

		return mobileUserCount.intValue() < mobileUserQuota.intValue();
	}
	
	static {
		// All five bean names are built alike: each character is XORed with a key that cycles
		// through five values by index modulo 5, then interned. The getters use index 0 for
		// organization, 1 for group, 2 for the license service, 3 for the registry and 4 for the
		// person service.
		String[] fileName = new String[5];
		String s = "";
		int i;
		char[] k;
		int key;
		char[] parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 108; break;
				case 1:  key = 96; break;
				case 2:  key = 40; break;
				case 3:  key = 46; break;
		    	default: key = 105;
			}
			k[i] ^= key;
		}
		fileName[0] = new String(k).intern();

		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 108; break;
				case 1:  key = 96; break;
				case 2:  key = 40; break;
				case 3:  key = 46; break;
		    	default: key = 105;
			}
			k[i] ^= key;
		}
		fileName[1] = new String(k).intern();

		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 108; break;
				case 1:  key = 96; break;
				case 2:  key = 40; break;
				case 3:  key = 46; break;
		    	default: key = 105;
			}
			k[i] ^= key;
		}
		fileName[2] = new String(k).intern();

		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 108; break;
				case 1:  key = 96; break;
				case 2:  key = 40; break;
				case 3:  key = 46; break;
		    	default: key = 105;
			}
			k[i] ^= key;
		}
		fileName[3] = new String(k).intern();

		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 108; break;
				case 1:  key = 96; break;
				case 2:  key = 40; break;
				case 3:  key = 46; break;
		    	default: key = 105;
			}
			k[i] ^= key;
		}
		fileName[4] = new String(k).intern();
		names = fileName;
	}


}
