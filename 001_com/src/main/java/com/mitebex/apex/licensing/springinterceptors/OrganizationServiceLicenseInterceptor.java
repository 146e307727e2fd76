/*
 * Checks organization, event-domain and language counts against registry limits before
 * organization-service calls, and after some calls removes administrative groups and org roles
 * whose licenses are not installed. before dispatches on the method name matched against STRINGS.
 * An organization save checks the org count for a new org, or the domain count when it has new
 * domains. Language methods check the language set in the second argument, and an event-domain
 * save checks the domain count for an unsaved domain. afterReturning filters the returned
 * collection in place through its iterator, so callers get the filtered collection. A registry
 * value of -1 means unlimited in every check.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.access.AdministrativeGroup;
import com.mitebex.apex.access.OrgRole;
import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.licensing.LogMessages;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainImpl;
import com.mitebex.apex.model.location.Language;
import com.mitebex.apex.model.location.Organization;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public class OrganizationServiceLicenseInterceptor extends LicenseInterceptor {
   /**
    * Eleven entries: 0 to 3 are names of methods whose results are filtered, 4 is a language name
    * left out of the count, 5 to 9 are intercepted method names, and 10 is the message argument
    * used when the domain limit is missing.
    */
   private static final String[] STRINGS;

   protected void verifyOrganizationCount() throws Throwable {
      Integer maxOrgs = this.getIntegerRegistryValue(LicensedComponent.NUMBER_OF_ORGS);
      // With no NUMBER_OF_ORGS value the limit defaults to 1, so once one organization exists,
      // another new one is rejected.
      if(maxOrgs == null) {
         maxOrgs = 1;
      }

      int orgCount = this.getOrganizationService().getSystemOrganizationCount();
      // The count is taken before the new organization is stored, so reaching the limit rejects
      // it. Example: a limit of 3 with 3 organizations already stored rejects a fourth.
      if(maxOrgs.intValue() != -1 && orgCount >= maxOrgs.intValue()) {
         throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.ORG_EXCEED, new Object[]{maxOrgs.toString()}));
      }
   }

   protected void verifyEventDomainCount(Collection<EventDomain> domains) throws Throwable {
      int flag = LicenseInterceptor.z;
      Integer maxDomains = this.getIntegerRegistryValue(LicensedComponent.NUMBER_OF_EVENT_DOMAINS);
      if(maxDomains != null && maxDomains.intValue() != -1) {
         // The six standard domains are not counted against the license
         if(maxDomains.intValue() > 6) {
            maxDomains = maxDomains.intValue() - 6;
            if(flag != 0) {
               AlarmPointObject.z = !AlarmPointObject.z;
               maxDomains = 0;
            }
         } else {
            maxDomains = 0;
         }
      }

      int customCount = 0;
      // Only non-standard domains are counted, so standard domains in the collection never use up
      // the limit.
      for(EventDomain domain : domains) {
         if(!domain.isStandardDomain()) {
            ++customCount;
         }

         if(flag != 0) {
            break;
         }
      }

      // A missing limit always throws. -1 passes, and otherwise the custom count may equal the
      // limit; for example, a limit of 4 passes with 4 custom domains and rejects 5.
      if(maxDomains != null && (maxDomains.intValue() == -1 || customCount <= maxDomains.intValue())) {
         return;
      }

      throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.CEDOMAIN_EXCEED,
            new Object[]{maxDomains == null ? STRINGS[10] : maxDomains.toString()}));
   }

   protected void verifyLanguageCount(TreeSet<Language> languages) throws Throwable {
      int flag = LicenseInterceptor.z;
      int excludedCount = 0;
      Integer maxLanguages = this.getIntegerRegistryValue(LicensedComponent.NUMBER_OF_LANGUAGES);
      // An unlimited value returns before any language is examined.
      if(maxLanguages != null && maxLanguages.intValue() == -1) {
         return;
      }

      // At most one language whose name matches STRINGS[4] ignoring case is left out; when flag is
      // zero, the loop stops at the first match.
      for(Language language : languages) {
         if(language.getName().equalsIgnoreCase(STRINGS[4])) {
            ++excludedCount;
            if(flag == 0) {
               break;
            }
         }

         if(flag != 0) {
            break;
         }
      }

      // With no registry value, the only set allowed is one that holds nothing but the excluded
      // language.
      if(maxLanguages == null && languages.size() - excludedCount <= 0) {
         return;
      }

      // Example: a limit of 2 and a set of 3 languages, one of them excluded, counts 2 and passes.
      if(maxLanguages != null && languages.size() - excludedCount <= maxLanguages.intValue()) {
         return;
      }

      throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.LANGUAGE_EXCEED,
            new Object[]{maxLanguages == null ? "" : maxLanguages.toString()}));
   }

   public void before(Method method, Object[] args, Object target) throws Throwable {
      int flag = LicenseInterceptor.z;
      if(method.getName().equals(STRINGS[7]) || method.getName().equals(STRINGS[9])) {
         Organization organization = (Organization)args[0];
         check: {
            // A new organization gets only the org-count check when flag is zero; its event
            // domains are checked only on a later save of the existing organization.
            if(organization.isNew()) {
               this.verifyOrganizationCount();
               if(flag == 0) {
                  break check;
               }
            }

            if(organization.hasNewEventDomains()) {
               this.verifyEventDomainCount(organization.getEventDomains());
            }
         }

         // Returning here stops the other method names from being tested once an organization save
         // has been handled.
         if(flag == 0) {
            return;
         }
      }

      if(method.getName().equals(STRINGS[8]) || method.getName().equals(STRINGS[5])) {
         // The second argument is cast to a TreeSet of Language, so these methods must pass a
         // TreeSet in that position.
         this.verifyLanguageCount((TreeSet)args[1]);
         if(flag == 0) {
            return;
         }
      }

      if(method.getName().equals(STRINGS[6])) {
         EventDomainImpl domain = (EventDomainImpl)args[0];
         // An id of 0 marks a domain that has not been saved; saved domains pass without a check.
         if(domain.getId() == 0L) {
            this.verifyEventDomainCount(domain.getOrganization().getEventDomains());
         }
      }
   }

   public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
      int flag = LicenseInterceptor.z;
      String name = method.getName();
      // Drops groups and roles whose license is not installed
      if(name.equals(STRINGS[1]) || name.equals(STRINGS[0]) || name.equals(STRINGS[2])) {
         // Installed license ids are fetched once per call and used for every element of the
         // result.
         Collection licenseIds = this.getLicenseService().getLicenseComponentRegistry().getAllLicenseIds();
         Iterator iterator = ((Collection)returnValue).iterator();

         while(iterator.hasNext()) {
            AdministrativeGroup group = (AdministrativeGroup)iterator.next();
            // Groups that need no license are always kept; a licensed group stays only if one of
            // the installed ids licenses it. The returned collection must support Iterator.remove.
            if(group.isLicensed() && !group.isLicensedBy(licenseIds)) {
               iterator.remove();
            }

            if(flag != 0) {
               break;
            }
         }

         if(flag == 0) {
            return;
         }
      }

      // Roles are filtered by the same rule as groups.
      if(name.equals(STRINGS[3])) {
         Collection licenseIds = this.getLicenseService().getLicenseComponentRegistry().getAllLicenseIds();
         Iterator iterator = ((Collection)returnValue).iterator();

         while(iterator.hasNext()) {
            OrgRole role = (OrgRole)iterator.next();
            if(role.isLicensed() && !role.isLicensedBy(licenseIds)) {
               iterator.remove();
            }

            if(flag != 0) {
               break;
            }
         }
      }
   }

   // Decodes the string table
   static {
      // Fills eleven slots by the same per-character XOR scheme as the other decode blocks, with
      // its own five keys. Step -1 stores index 0, each later step stores the next index, and step
      // 9 stores index 10 and publishes STRINGS.
      String[] strings = new String[11];
      String[] current = strings;
      int index = 0;
      String encoded = "";
      int state = -1;
      decode:
      while(true) {
         int step = state;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int end = length;
         char[] buffer = chars;
         int decoded;
         if(length <= 1) {
            decoded = 0;
         } else {
            decoded = 1;
         }

         while(true) {
            if(decoded == 0) {
               char[] work = buffer;
               int at = pos;
               while(true) {
                  char c = work[at];
                  int key;
                  switch(pos % 5) {
                  case 0:
                     key = 66;
                     break;
                  case 1:
                     key = 87;
                     break;
                  case 2:
                     key = 75;
                     break;
                  case 3:
                     key = 37;
                     break;
                  default:
                     key = 17;
                     break;
                  }

                  work[at] = (char)(c ^ key);
                  pos++;
                  if(end != 0) {
                     break;
                  }

                  work = buffer;
                  at = end;
               }

               decoded = 1;
               continue;
            }

            if(end <= pos) {
               String value = new String(buffer).intern();
               switch(step) {
               case 0:
                  current[index] = value;
                  current = strings;
                  index = 2;
                  encoded = "";
                  state = 1;
                  continue decode;
               case 1:
                  current[index] = value;
                  current = strings;
                  index = 3;
                  encoded = "";
                  state = 2;
                  continue decode;
               case 2:
                  current[index] = value;
                  current = strings;
                  index = 4;
                  encoded = "";
                  state = 3;
                  continue decode;
               case 3:
                  current[index] = value;
                  current = strings;
                  index = 5;
                  encoded = "";
                  state = 4;
                  continue decode;
               case 4:
                  current[index] = value;
                  current = strings;
                  index = 6;
                  encoded = "";
                  state = 5;
                  continue decode;
               case 5:
                  current[index] = value;
                  current = strings;
                  index = 7;
                  encoded = "";
                  state = 6;
                  continue decode;
               case 6:
                  current[index] = value;
                  current = strings;
                  index = 8;
                  encoded = "";
                  state = 7;
                  continue decode;
               case 7:
                  current[index] = value;
                  current = strings;
                  index = 9;
                  encoded = "";
                  state = 8;
                  continue decode;
               case 8:
                  current[index] = value;
                  current = strings;
                  index = 10;
                  encoded = "";
                  state = 9;
                  continue decode;
               case 9:
                  current[index] = value;
                  STRINGS = strings;
                  break decode;
               default:
                  current[index] = value;
                  current = strings;
                  index = 1;
                  encoded = "";
                  state = 0;
                  continue decode;
               }
            }

            decoded = 0;
         }
      }
   }
}
