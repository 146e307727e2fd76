package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.ScriptPackageVersionDAO;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;
import com.mitebex.apex.services.view.BusinessScriptService;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Business script service: script package names through the script package version DAO; packages are
 * saved by class on the session factory.
 */
public class BusinessScriptServiceImpl extends AlarmPointObject implements BusinessScriptService {

    private ScriptPackageVersionDAO scriptPackageVersionDAO;
    private HibernateTemplate hibernateTemplate;

    /** Sets the script package version DAO. */
    public void setScriptPackageVersionDAO(ScriptPackageVersionDAO scriptPackageVersionDAO) {
        this.scriptPackageVersionDAO = scriptPackageVersionDAO;
    }

    /** Sets the session factory on which script packages are saved. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public boolean isScriptPackageNameInUse(String organizationName, String packageName) {
        return scriptPackageVersionDAO.isScriptPackageNameInUse(packageName, organizationName);
    }

    /** {@inheritDoc} */
    public void saveOrUpdate(ScriptPackageImpl scriptPackage) {
        hibernateTemplate.saveOrUpdate(scriptPackage);
    }
}
