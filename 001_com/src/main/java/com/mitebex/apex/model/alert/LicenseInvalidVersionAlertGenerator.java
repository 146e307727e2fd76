/*
 * Produces at most one alert for a person when an active license is a version license whose value
 * is below 5. createAlerts picks a resource bundle from the person's preferred language, scans the
 * active licenses from the injected DAO, and passes the first match to generateAlert.
 * generateAlert fills in the text, actions, dates and owner. setLicenseDAO must be called before
 * createAlerts.
 */
package com.mitebex.apex.model.alert;

import com.mitebex.apex.dao.LicenseDAO;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.model.Person;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class LicenseInvalidVersionAlertGenerator implements AlertGenerator {
	/**
	 * Null until setLicenseDAO runs, so createAlerts throws a NullPointerException if it is called
	 * first.
	 */
	private LicenseDAO licenseDAO;
    private static final String INVALID_VERSION = "";
    private static final String ACTIONS = "";
    private static final String LICENSE_INVALID_VERSION_ALERT_GENERATOR = "";
    private static final String BUNDLE_NAME = "";

    public void setLicenseDAO(LicenseDAO aLicenseDAO) {
        licenseDAO = aLicenseDAO;
    }

    public List<Alert> createAlerts(Person aPerson, AlertGeneratorRule aRule) {
        List<Alert> alerts = new ArrayList<Alert>();
        String language = aPerson.getPreferredLanguage().getLanguage().getDescription();
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, new Locale(language));
        Collection<License> licenses = licenseDAO.getAllActiveLicenses();
        for (License license : licenses) {
            // Example: a version license with value 4 qualifies and one with value 5 does not.
            // Licenses that are not version licenses are skipped whatever their value.
            if (license.isVersion() && license.getValue().intValue() < 5) {
                alerts.add(generateAlert(aRule.getLicenseHash(), bundle,
                                         aRule, aPerson));
                // Returning here caps the list at one alert however many licenses match. An empty
                // list means none matched.
                return alerts;
            }

        }
        return alerts;
    }

	private Alert generateAlert(String instanceKey, ResourceBundle bundle, AlertGeneratorRule aRule, Person aPerson) {
		Alert alert = new Alert();
		alert.setContent(bundle.getString(INVALID_VERSION));
		alert.setActions(ACTIONS);
		alert.setActivationDate(new Date());
		Calendar cal = Calendar.getInstance();
		// The alert expires five calendar years after the moment it is created.
		cal.add(Calendar.YEAR, 5);
		alert.setExpirationDate(cal.getTime());
		alert.setGeneratorBeanName(LICENSE_INVALID_VERSION_ALERT_GENERATOR);
		alert.setInstanceKey(instanceKey);
		alert.setUserId(aPerson.getId());
		return alert;
	}

}
