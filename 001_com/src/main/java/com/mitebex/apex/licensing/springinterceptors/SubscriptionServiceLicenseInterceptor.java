/*
 * Limits how many subscription domains (panels) an organization may have, checked before a save.
 * before acts only on the method named by STRINGS[1] and only for a new domain with id 0. A
 * missing NUMBER_OF_SUBSCRIPTION_PANELS value rejects, -1 allows, and otherwise the organization's
 * active domain count at or above the limit rejects. getSubscriptionService looks up the service
 * bean by the name held in STRINGS[2].
 */
package com.mitebex.apex.licensing.springinterceptors;

import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.licensing.LogMessages;
import com.mitebex.apex.model.SubscriptionDomain;
import com.mitebex.apex.services.view.SubscriptionService;

import java.lang.reflect.Method;

public class SubscriptionServiceLicenseInterceptor extends LicenseInterceptor {
   /**
    * Three entries: 0 is the message argument for a missing limit, 1 is the intercepted method
    * name, and 2 is the bean name.
    */
   private static final String[] STRINGS;

   public void before(Method method, Object[] args, Object target) throws Throwable {
      if(method.getName().equals(STRINGS[1])) {
         SubscriptionDomain domain = (SubscriptionDomain)args[0];
         // A null domain and an already saved domain both pass without a check.
         if(domain != null && domain.getId() == 0L) {
            Integer maxPanels = this.getIntegerRegistryValue(LicensedComponent.NUMBER_OF_SUBSCRIPTION_PANELS);
            if(maxPanels == null) {
               // The limit is always null at this point, so the message argument is STRINGS[0].
               throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.SUBDOMAIN_EXCEED,
                     new Object[]{maxPanels == null ? STRINGS[0] : maxPanels.toString()}));
            }

            if(maxPanels.intValue() == -1) {
               return;
            }

            // The count excludes the domain being saved, so reaching the limit rejects it.
            // Example: a limit of 5 rejects when 5 are active and passes at 4, making the new
            // domain the fifth.
            if(this.getSubscriptionService().getSystemActiveSubscriptionDomainCount(domain.getOrganization()) >= maxPanels.intValue()) {
               throw new AlarmPointLicenseViolatedException(this.logString(LogMessages.SUBDOMAIN_EXCEED,
                     new Object[]{maxPanels == null ? STRINGS[0] : maxPanels.toString()}));
            }
         }
      }
   }

   /**
    * Nothing to do after the call returns.
    */
   public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
   }

   public SubscriptionService getSubscriptionService() {
      // The bean is looked up on every call and cast to SubscriptionService, so the bean
      // registered under that name must be of that type.
      return (SubscriptionService)this.getBean(STRINGS[2]);
   }

   // Decodes the string table
   static {
      // Three slots are filled in order: step -1 stores index 0, step 0 stores index 1, and step 1
      // stores index 2 and publishes STRINGS.
      String[] strings = new String[3];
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
                  // The key repeats every five characters; for example, position 6 gives 6 % 5 = 1
                  // and uses the second key.
                  switch(pos % 5) {
                  case 0:
                     key = 43;
                     break;
                  case 1:
                     key = 70;
                     break;
                  case 2:
                     key = 83;
                     break;
                  case 3:
                     key = 30;
                     break;
                  default:
                     key = 114;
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
