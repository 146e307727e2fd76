/*
 * Spring advice that filters the sorted set of languages returned by the one locale-service method
 * named names[1]. For each language it joins names[0] with the upper-cased language name, resolves
 * that as a LicensedComponent, and looks up its license in the registry. A language is removed
 * from the returned set when that license is missing, inactive, expired or disabled. before
 * performs no checks.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseComponentRegistry;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.location.Language;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.SortedSet;

public class LocaleServiceLicenseInterceptor extends LicenseInterceptor {
	private static final String[] names;
	public LocaleServiceLicenseInterceptor() {
	}
	public void before(Method method, Object[] args, Object target) throws Throwable
	{
		// currently there are no 'before' validations
	}

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable
	{
		if (!method.getName().equals(LocaleServiceLicenseInterceptor.names[1])) return;
		// Retrieve all registered licenses
		LicenseComponentRegistry registry = getLicenseService().getLicenseComponentRegistry();

		// Remove any languages that are not properly licensed.
		SortedSet<Language> secondaryLanguages = (SortedSet<Language>)returnValue;
		Iterator<Language> iter = secondaryLanguages.iterator();
		while (iter.hasNext()) {
			Language language = iter.next();
			String languageName = language.getName();
			// toUpperCase() with no argument uses the JVM's default locale, so the component name
			// built from it depends on that locale.
			languageName = languageName.toUpperCase();
			License license = registry.getLicense(LicensedComponent.valueOf(LocaleServiceLicenseInterceptor.names[0]+languageName));
			// missing or unusable license -> drop the language.
			if (license == null || !license.isActive() || license.isExpired() || license.isDisabled()) {
				// Removing through the iterator edits the caller's set in place and requires that
				// set to be mutable.
				iter.remove();
				continue;
			}
		}
	}
	static {
		// Both names are built alike: each character is XORed with a key that cycles through five
		// values by index modulo 5, then interned. The initial key = k.length is overwritten
		// before each use.
		String[] fileName = new String[2];
		String s = "";
		int i;
		char[] k;
		int key;
		char[] parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 2; break;
				case 1:  key = 66; break;
				case 2:  key = 107; break;
				case 3:  key = 81; break;
		    	default: key = 87;
			}
			k[i] ^= key;
		}
		fileName[0] = new String(k).intern();
		
		s = "";
		parts = s.toCharArray();
		for(i = 0, k = parts, key = k.length; i < k.length; ++i){
			switch(i % 5){
				case 0:  key = 2; break;
				case 1:  key = 66; break;
				case 2:  key = 107; break;
				case 3:  key = 81; break;
		    	default: key = 87;
			}
			k[i] ^= key;
		}
		fileName[1] = new String(k).intern();
		names = fileName;
	}
	



}
