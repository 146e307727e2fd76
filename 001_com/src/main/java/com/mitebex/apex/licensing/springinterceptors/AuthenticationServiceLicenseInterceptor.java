/*
 * Spring advice that guards authentication-service calls with the version license. Before a call,
 * methods whose names start with names[1] need a licensed version component, except the method
 * named names[0]. Next, a version license that is inactive or expired is replaced whenever
 * setRightVersionLicense supplies one. After names[0] returns a non-null Authentication, a super
 * admin passes, and anyone else needs a licensed version component.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LogMessages;
import com.mitebex.apex.model.Authentication;

import java.lang.reflect.Method;

public class AuthenticationServiceLicenseInterceptor extends LicenseInterceptor {
	private static final String[] names;
	public AuthenticationServiceLicenseInterceptor() {
	}

	public void before(Method method, Object[] args, Object target) throws Throwable
	{
		// Methods with the checked prefix need a version license, except one
		if (!method.getName().equals(AuthenticationServiceLicenseInterceptor.names[0]))
		{
			if (method.getName().startsWith(AuthenticationServiceLicenseInterceptor.names[1]))
			{
				if (getLicenseService().getLicenseComponentRegistry().getLicensedVersionComponent() == null) {
					throw new AlarmPointLicenseViolatedException(logString(LogMessages.NO_LICNESE));
				}
			}
		}

		// This runs for every method, after the prefix check above, so that check still sees the
		// registry as it was before any swap.
		License license = getLicenseService().getLicenseComponentRegistry().getVersionLicense();
		if (license != null && (!license.isActive() || license.isExpired())) {
			License newLicense = getLicenseService().setRightVersionLicense();
			if (newLicense != null) {
				// The old license is removed before the new one is added. If
				// setRightVersionLicense returns null, the stale license stays registered.
				getLicenseService().getLicenseComponentRegistry().removeLicense(license);
				getLicenseService().getLicenseComponentRegistry().addLicense(newLicense);
			}
		}
	}

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		// A null result skips every check, including the one for names[0].
		if (returnValue != null)
		{
			// Only apply this to one AuthenticationService method.
			if (! method.getName().equals(AuthenticationServiceLicenseInterceptor.names[0]))
			{
				return;
			}
			Authentication authentication = (Authentication)returnValue;
			if (authentication.getAuthenticatedPerson() != null && authentication.getAuthenticatedPerson().isSuperAdmin()) {
				return;
			}
			if (getLicenseService().getLicenseComponentRegistry().getLicensedVersionComponent() == null) {
				throw new AlarmPointLicenseViolatedException(logString(LogMessages.NO_LICNESE));
			}
		}
	}
	static {
		// Both names are built the same way: each character is XORed with a key that cycles
		// through five values by index modulo 5, then interned. The initial key = k.length is
		// overwritten before each use.
		String[] fileName = new String[2];
		String s = "";
		int i;
		char[] k;
		int key;
		char[] parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 65; break;
				case 1:  key = 54; break;
				case 2:  key = 94; break;
				case 3:  key = 65; break;
				default: key = 85;
			}
			k[i] ^= key;
		}
		fileName[0] = new String(k).intern();

		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 65; break;
				case 1:  key = 54; break;
				case 2:  key = 94; break;
				case 3:  key = 65; break;
		    	default: key = 85;
			}
			k[i] ^= key;
		}
		fileName[1] = new String(k).intern();
		names = fileName;
	}
}
