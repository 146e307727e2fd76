/*
 * Enforces user-count and mobile-gateway-user limits before a person is saved, throwing
 * AlarmPointLicenseViolatedException when a limit would be exceeded. before matches the
 * intercepted method by name prefix against STRINGS and takes the Person from the first argument.
 * For a new person it checks either the organization's MAX_USERS quota (multi-tenant license) or
 * the system-wide NUMBER_OF_USERS license. It then checks a person with mobile access against the
 * mobile license and, in multi-tenant mode, the organization's mobile quota. The static block
 * fills STRINGS when the class loads, and afterReturning does nothing.
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.licensing.LogMessages;
import com.mitebex.apex.model.Person;
import com.mitebex.apex.model.QuotaType;
import com.mitebex.apex.model.location.OrgQuota;
import com.mitebex.apex.model.location.Organization;

import java.lang.reflect.Method;

public class NumberOfUsersLicenseInterceptor extends LicenseInterceptor {
   /**
    * Four entries filled by the static block: indexes 0, 2 and 3 are method-name prefixes, and
    * index 1 is the message argument used when a license or quota is missing.
    */
   private static final String[] STRINGS;

   public void before(Method method, Object[] args, Object target) throws Throwable {
      // Copied from the shared LicenseInterceptor.z; several branches below behave differently
      // when it is nonzero.
      int flag = LicenseInterceptor.z;
      if(method.getName().startsWith(STRINGS[2]) || method.getName().startsWith(STRINGS[3]) || method.getName().startsWith(STRINGS[0])) {
         Person person = (Person)args[0];
         // The organization is reloaded by id from the organization service, so quotas come from
         // that service and not from the person's own organization object; a null person leaves it
         // null.
         Organization organization = person == null ? null
               : this.getOrganizationService().getOrganization(person.getOrganization().getId());
         // Only new persons count against user limits; re-saving an existing person skips straight
         // to the mobile check.
         if(person != null && person.isNew()) {
            OrgQuota quota = organization.getQuota(QuotaType.MAX_USERS);
            License license = this.getLicense(LicensedComponent.NUMBER_OF_USERS);
            // With no NUMBER_OF_USERS license, every new person is rejected.
            if(license == null) {
               throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.PERSON_EXCEED, new Object[]{STRINGS[1]}));
            }

            if(this.hasMultiTenantLicense()) {
               // A true result from hasUserQuotaExceededLicense for the license value rejects the
               // save before the organization's own quota is looked at.
               if(this.hasUserQuotaExceededLicense(license.getValue())) {
                  throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.LICENSE_EXPIRE_LESS_THAN_USER_QUOTAS, new Object[]{String.valueOf(license.getValue())}));
               }

               // A missing org quota rejects, an unlimited one passes, and otherwise the org's
               // active-person count is compared with the quota before the new person is added.
               if(quota == null || !quota.isUnlimited() && quota.meetsOrExceedsValue(this.getPersonService().getActivePersonCountByOrg(organization))) {
                  throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.PERSON_EXCEED,
                        new Object[]{quota == null ? STRINGS[1] : quota.getQuotaValue().toString()}));
               }
            } else if(!license.isUnlimited()) {
               // A non-merged account does not count one system person against the license
               int activeCount = this.getPersonService().isMergedAccount() ? this.getPersonService().getSystemActivePersonCount()
                     : this.getPersonService().getSystemActivePersonCount() - 1;
               // Clamping keeps a non-merged count from going below zero. Example: 5 system active
               // persons on a non-merged account gives 4, which is compared with the license
               // value.
               if(license.meetsOrExceedsValue(activeCount >= 0 ? activeCount : 0)) {
                  throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.PERSON_EXCEED, new Object[]{license.getValue().toString()}));
               }
            }
         }

         // Taken from a Boolean second argument only for methods matching STRINGS[2] that have
         // exactly two arguments; every other call leaves it false.
         boolean exemptAdmins = false;
         if(method.getName().startsWith(STRINGS[2]) && args.length == 2 && args[1] != null && args[1] instanceof Boolean) {
            exemptAdmins = (Boolean)args[1];
         }

         // The mobile check runs for any non-null person with mobile access. It is skipped only
         // when exemptAdmins is true and the person is a super or company admin.
         if((!exemptAdmins || person == null || !person.isSuperAdmin() && !person.isCompanyAdmin()) && person != null
               && person.getHasMobileAccess()) {
            License mobileLicense = this.getLicense(LicensedComponent.NUMBER_OF_MOBILE_GATEWAY_USERS);
            // With no mobile gateway license, any person with mobile access is rejected.
            if(mobileLicense == null) {
               throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.MOBILE_GATEWAY_USER_EXCEED, new Object[]{STRINGS[1]}));
            }

            int mobileUserCount;
            // An existing person's own id is excluded from the count, so re-saving a mobile user
            // already counted does not count them twice.
            if(person.isNew()) {
               mobileUserCount = this.getPersonService().getNumberOfMobileGatewayUsersByOrg(person.getOrganization());
               if(flag != 0) {
                  mobileUserCount = this.getPersonService().getNumberOfMobileGatewayUsersExcluseUserByOrg(person.getId(), person.getOrganization());
               }
            } else {
               mobileUserCount = this.getPersonService().getNumberOfMobileGatewayUsersExcluseUserByOrg(person.getId(), person.getOrganization());
            }

            if(this.hasMultiTenantLicense()) {
               // Same order as for users: the license-wide quota test runs first, then the
               // organization's MAX_MOBILE_GATEWAY_USERS quota.
               if(this.hasMobileUserQuotaExceededLicense(mobileLicense.getValue())) {
                  throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.LICENSE_EXPIRE_LESS_THAN_MOBILE_USER_QUOTAS, new Object[]{String.valueOf(mobileLicense.getValue())}));
               }

               OrgQuota mobileQuota = organization.getQuota(QuotaType.MAX_MOBILE_GATEWAY_USERS);
               if(mobileQuota == null || !mobileQuota.isUnlimited() && mobileQuota.meetsOrExceedsValue(mobileUserCount)) {
                  throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.MOBILE_GATEWAY_USER_EXCEED,
                        new Object[]{mobileQuota == null ? STRINGS[1] : mobileQuota.getQuotaValue().toString()}));
               }

               // When flag is zero, the multi-tenant path ends here, so the system-wide mobile
               // license check below applies only in single-tenant mode.
               if(flag == 0) {
                  return;
               }
            }

            if(!mobileLicense.isUnlimited() && mobileLicense.meetsOrExceedsValue(mobileUserCount)) {
               throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.MOBILE_GATEWAY_USER_EXCEED, new Object[]{mobileLicense.getValue().toString()}));
            }
         }
      }
   }

   /**
    * Nothing to do after the call returns.
    */
   public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
   }

   // Decodes the string table
   static {
      // Fills the four slots one per pass of the decode loop. Each pass XORs every character of
      // the current string with a position-based key, interns the result and stores it at index.
      // The switch then picks the next slot: slot 0 first, then 1, 2 and 3, after which STRINGS is
      // published.
      String[] strings = new String[4];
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
         // Length only decides whether a pass starts with an XOR step or with the end test. Either
         // way, each character is transformed exactly once before pos reaches end.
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
                  // The key repeats every five characters; for example, position 7 gives 7 % 5 = 2
                  // and uses the third key.
                  switch(pos % 5) {
                  case 0:
                     key = 94;
                     break;
                  case 1:
                     key = 101;
                     break;
                  case 2:
                     key = 124;
                     break;
                  case 3:
                     key = 56;
                     break;
                  default:
                     key = 23;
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
               // The step value chains the slots: -1 stores index 0, 0 stores index 1, 1 stores
               // index 2, and 2 stores index 3 and leaves the loop.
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
