/*
 * Checks a submitted SiteDTO and returns one ValidationResult per rule in a ValidationResults. The
 * name rule stops at its first failure, in this order: empty, too long, then already used in the
 * organisation according to SiteService. The status rule flags an INACTIVE status when the form's
 * site is the current user's own site. A null form yields empty results.
 */
package com.mitebex.apex.model.location.validation;

import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.location.dto.SiteDTO;
import com.mitebex.apex.services.view.SiteService;
import com.quabelor.reb.client.validation.ValidationHelper;
import com.quabelor.reb.client.validation.ValidationResult;
import com.quabelor.reb.client.validation.ValidationResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteValidator implements Serializable {
   private static final long serialVersionUID = 4349256425777655832L;

   /**
    * The same limit is used for the check and is passed to the error message as its parameter.
    */
   private static final int MAX_CHARS_LENGTH = 100;
   private static final String SITE_NAME_FIELD_ID = decode("");
   private static final String SITE_ENABLED_FIELD_ID = decode("");
   /**
    * Picked by index: 0 for an empty name, 1 for a duplicate name, 2 for a name that is too long,
    * 3 for disabling one's own site.
    */
   private static final String[] messages = {decode(""), decode(""), decode(""), decode("")};

   /**
    * Set once by the constructor and used only for the duplicate-name lookup.
    */
   private SiteService siteService;

   /**
    * XOR-decodes a stored string with a repeating five-value key.
    */
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 104;
               break;
            case 1:
               key = 21;
               break;
            case 2:
               key = 37;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 73;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   public SiteValidator(SiteService siteService) {
      this.siteService = siteService;
   }

   public ValidationResults validateSite(SiteDTO siteForm) {
      ValidationResults vrs = new ValidationResults();
      if (siteForm == null) {
         return vrs;
      }

      // Both results are added even when they carry no error messages, name first.
      vrs.addResult(validateSiteName(siteForm));
      vrs.addResult(validateDisableOwnSite(siteForm));

      return vrs;
   }

   private ValidationResult validateSiteName(SiteDTO siteForm) {
      ValidationResult vr;
      String siteName = siteForm.getName();
      vr = new ValidationResult(SITE_NAME_FIELD_ID);

      // Returning early keeps a blank name from reaching the length check or the service call.
      if (ValidationHelper.isEmpty(siteName)) {
         vr.addErrorMessage(messages[0]);
         return vr;
      }

      if (ValidationHelper.isExceedMaxChars(siteName, MAX_CHARS_LENGTH)) {
         List<String> messageParams = new ArrayList<>();
         // The limit is passed as the string "100".
         messageParams.add(String.valueOf(MAX_CHARS_LENGTH));
         vr.addErrorMessage(messages[2], messageParams);
         return vr;
      }

      // The site's own id is excluded so that saving a site under its unchanged name is not a
      // duplicate; a new site passes -1.
      long siteIdToSkip = siteForm.getId();
      long orgId = siteForm.getOrgId();

      if (siteService.checkIfSiteNameExists(siteName, siteIdToSkip, orgId)) {
         vr.addErrorMessage(messages[1]);
      }
      return vr;
   }

   /**
    * If the current user's site ID equals the site ID and the site status is inactive,
    * the user is trying to disable their own site, so a validation error is added.
    * 
    * @param siteForm
    * @return ValidationResult
    */
   private ValidationResult validateDisableOwnSite(SiteDTO siteForm) {
      ValidationResult vr = new ValidationResult(SITE_ENABLED_FIELD_ID);
      // Plain long equality: ids 7 and 7 with status INACTIVE add messages[3], while any other
      // status adds nothing.
      if (siteForm.getCurrentUserSiteId() == siteForm.getId()) {
         if (siteForm.getStatus() == Status.INACTIVE) {
            vr.addErrorMessage(messages[3]);
         }
      }
      return vr;
   }
   
}
