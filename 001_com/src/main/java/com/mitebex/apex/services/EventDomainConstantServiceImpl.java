package com.mitebex.apex.services;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.EventDomain;
import com.mitebex.apex.model.EventDomainConstant;
import com.mitebex.apex.services.view.EventDomainConstantService;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Event domain constant service: reads and saves the constants of event domains (EventDomainConstant rows).
 */
public class EventDomainConstantServiceImpl extends AlarmPointObject implements EventDomainConstantService {

    private static final String QUERY_CONSTANTS_BY_DOMAIN =
            "from EventDomainConstant c where c.eventDomain.id = ? order by c.name";
    private static final String QUERY_CONSTANT_BY_NAME_IN_DOMAIN =
            "from EventDomainConstant c where c.name = ? and c.eventDomain.id = ?";

    private HibernateTemplate hibernateTemplate;

    /** Sets the session factory on which the constants are read and saved. */
    public void setSessionFactory(SessionFactory sessionFactory) {
        this.hibernateTemplate = new HibernateTemplate(sessionFactory);
    }

    /** {@inheritDoc} */
    public EventDomainConstant createEventDomainConstant() {
        return new EventDomainConstant();
    }

    /** {@inheritDoc} */
    @SuppressWarnings("unchecked")
    public List<EventDomainConstant> getEventDomainConstantsByEventDomain(EventDomain eventDomain) {
        return hibernateTemplate.find(QUERY_CONSTANTS_BY_DOMAIN, Long.valueOf(eventDomain.getId()));
    }

    /** {@inheritDoc} */
    public void saveOrUpdateEventDomainConstant(EventDomainConstant constant) {
        hibernateTemplate.saveOrUpdate(constant);
    }

    /** {@inheritDoc} */
    public EventDomainConstant getEventDomainConstant(String name, long eventDomainId) {
        List<?> constants = hibernateTemplate.find(QUERY_CONSTANT_BY_NAME_IN_DOMAIN,
                new Object[] {name, Long.valueOf(eventDomainId)});
        return constants.isEmpty() ? null : (EventDomainConstant) constants.get(0);
    }
}
