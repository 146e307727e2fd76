/*
 * Spring advice that filters the permission list returned by the one access-service method named
 * in methodName. before does nothing. afterReturning removes, in place, each licensed permission
 * that none of the registry's registered license ids covers. Permissions that are not licensed are
 * always kept.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.access.Permission;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class AccessServiceLicenseInterceptor extends LicenseInterceptor {
	private static final String methodName;
	public AccessServiceLicenseInterceptor() {
	}
	
		public void before(Method method, Object[] args, Object target) throws Throwable
	{
		// No checks before AccessService methods
	}
	
	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
		
		// Only apply this to one AccessService method.
		if (! method.getName().equals(AccessServiceLicenseInterceptor.methodName))
		{
			return;
		}
		
		Collection registeredLicenses = getLicenseService().getLicenseComponentRegistry().getAllLicenseIds();
		// The return value is cast unchecked, and removing through its iterator requires the
		// returned list to be mutable.
		List<Permission> permissions = (List<Permission>)returnValue;
		
		// Only display permissions that are for unlicensed functionality, or for functionality that is registered.
		Iterator<Permission> iter = permissions.iterator();
		while (iter.hasNext()) {
			Permission permission = iter.next();
			if (permission.isLicensed()) {
				if (!permission.isLicensedBy(registeredLicenses)) {
					iter.remove();
				}
			}
		}
		
	}
	
	static {
		// methodName is built once at class load: each character is XORed with a key that cycles
		// through five values by index modulo 5, and the result is interned.
		String s="";
		char[] k = s.toCharArray();
		int key;
		for(int i = 0;i < k.length; ++i){
			switch(i % 5)
			{
				case 0: key = 15; break;
				case 1: key = 2; break;
				case 2: key = 25; break;
				case 3: key = 5; break;
				default: key = 5;
			}
			k[i] ^= key;
		}
		methodName = new String(k).intern();
	}	
	
}
