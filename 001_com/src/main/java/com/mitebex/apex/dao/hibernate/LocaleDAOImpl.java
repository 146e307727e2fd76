package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.LocaleDAO;
import com.mitebex.apex.model.location.Country;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/** Hibernate implementation of the LocaleDAO interface. */
public class LocaleDAOImpl extends HibernateDaoSupport implements LocaleDAO {

    @Override
    public Country getCountryById(String countryId) {
        if (countryId == null) {
            return null;
        }
        long id;
        try {
            id = Long.parseLong(countryId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return (Country) getHibernateTemplate().get(Country.class, id);
    }

    @Override
    public Country getCountryByCode(String countryCode) {
        List<?> countries = getHibernateTemplate().findByNamedParam(
                "from Country c where upper(c.countryCode) = upper(:code)", "code", countryCode);
        return countries.isEmpty() ? null : (Country) countries.get(0);
    }
}
