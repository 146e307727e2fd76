package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.CompanyConstant;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.apex.services.view.CompanyConstantService;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Company constant service: reads the constants of an organization (CompanyConstantImpl rows).
 */
public class CompanyConstantServiceImpl extends AlarmPointObject implements CompanyConstantService {

    private static final String QUERY_CONSTANT_BY_NAME_IN_ORG =
            "from CompanyConstantImpl c where c.name = ? and c.organization.id = ?";

    private HibernateTemplate hibernateTemplate;

    /** Sets the session factory on which the constants are read. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public String getConstantValue(Organization organization, String name) {
        if (organization == null) {
            return null;
        }
        CompanyConstant constant = getCompanyConstant(name, organization.getId());
        return constant == null ? null : constant.getValue();
    }

    /** {@inheritDoc} */
    public CompanyConstant getCompanyConstant(String name, long organizationId) {
        List<?> constants = hibernateTemplate.find(QUERY_CONSTANT_BY_NAME_IN_ORG,
                new Object[] {name, Long.valueOf(organizationId)});
        return constants.isEmpty() ? null : (CompanyConstant) constants.get(0);
    }
}
