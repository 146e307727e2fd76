package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.LicenseDAO;
import com.mitebex.apex.licensing.License;
import com.mitebex.apex.licensing.LicenseComponentRegistry;
import com.mitebex.apex.licensing.LicensedComponent;
import com.mitebex.apex.model.QuotaType;
import com.mitebex.apex.model.location.OrgQuota;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.LicenseService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Licence service: answers from the licences installed in the database (licence DAO). Licences that cannot
 * be read count as missing, so every check that needs a licence refuses.
 */
public class LicenseServiceImpl extends AlarmPointObject implements LicenseService {

    private LicenseDAO licenseDAO;
    private HibernateTemplate hibernateTemplate;
    private LicenseComponentRegistry registry;

    /** Sets the licence DAO. */
    public void setLicenseDAO(LicenseDAO licenseDAO) {
        this.licenseDAO = licenseDAO;
    }

    /** Sets the session factory on which the organizations are read and saved. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** Returns the registry of the valid installed licences; they are read on the first call. */
    public synchronized LicenseComponentRegistry getLicenseComponentRegistry() {
        if (registry == null) {
            LicenseComponentRegistry loaded = new LicenseComponentRegistry();
            for (License license : readActiveLicenses()) {
                loaded.addLicense(license);
            }
            registry = loaded;
        }
        return registry;
    }

    /** {@inheritDoc} */
    public Collection<LicensedComponent> getAllLicensedComponents() {
        return getLicenseComponentRegistry().getAllLicensedComponents();
    }

    /** {@inheritDoc} */
    public LicensedComponent getLicensedVersionComponent() {
        return getLicenseComponentRegistry().getLicensedVersionComponent();
    }

    /** {@inheritDoc} */
    public License setRightVersionLicense() {
        for (License license : readActiveLicenses()) {
            if (license.isVersion()) {
                return license;
            }
        }
        return null;
    }

    /**
     * Lowers the user, group and mobile user quotas of the organizations that are unlimited or above the
     * value of a valid limited licence to that value; without such a licence a quota is left as it is.
     */
    public void adjustCompanyQuotas() {
        LicenseComponentRegistry licenses = getLicenseComponentRegistry();
        List<?> organizations = hibernateTemplate.find("from Organization");
        for (Object each : organizations) {
            Organization organization = (Organization) each;
            boolean changed = adjustQuota(organization, QuotaType.MAX_USERS,
                    licenses.getLicense(LicensedComponent.NUMBER_OF_USERS));
            changed |= adjustQuota(organization, QuotaType.MAX_MOBILE_GATEWAY_USERS,
                    licenses.getLicense(LicensedComponent.NUMBER_OF_MOBILE_GATEWAY_USERS));
            if (changed) {
                hibernateTemplate.saveOrUpdate(organization);
            }
        }
    }

    private static boolean adjustQuota(Organization organization, QuotaType type, License license) {
        if (license == null || !license.isActive() || license.isExpired() || license.isDisabled()
                || license.isUnlimited()) {
            return false;
        }
        OrgQuota quota = organization.getQuota(type);
        Integer limit = license.getValue();
        if (quota == null || !(quota.isUnlimited() || quota.getQuotaValue() == null
                || quota.getQuotaValue().intValue() > limit.intValue())) {
            return false;
        }
        quota.setQuotaValue(limit);
        return true;
    }

    /** Reads the active licences; licences that cannot be read count as none. */
    private Collection<License> readActiveLicenses() {
        try {
            return licenseDAO.getAllActiveLicenses();
        } catch (RuntimeException unreadable) {
            getLogger().error("the installed licences cannot be read; no licence is in force", unreadable);
            return new ArrayList<License>();
        }
    }
}
