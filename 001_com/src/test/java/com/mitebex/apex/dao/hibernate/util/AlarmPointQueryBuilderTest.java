package com.mitebex.apex.dao.hibernate.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitebex.apex.model.PersonImpl;
import com.mitebex.apex.model.search.BasicSearchCriterionImpl;
import com.mitebex.apex.model.search.CustomFieldSearchCriterionImpl;
import com.mitebex.apex.model.search.HibernateSearchCriteriaImpl;
import com.mitebex.apex.model.search.SearchCriteria;
import com.mitebex.apex.model.search.SearchCriteriaLogic;
import com.mitebex.apex.model.search.SearchType;

import org.junit.Test;

/** The WHERE clause built from search criteria under an alias. */
public class AlarmPointQueryBuilderTest {

    @Test
    public void customFieldCriteriaAreLeftOutOfTheAliasedClause() {
        BasicSearchCriterionImpl lastName = new BasicSearchCriterionImpl();
        lastName.setSearchFieldName("lastName");
        lastName.setOperator(SearchType.EQUALS);
        lastName.setValue("Smith");
        CustomFieldSearchCriterionImpl shift = new CustomFieldSearchCriterionImpl();
        shift.setSearchFieldName("shift");
        shift.setOperator(SearchType.EQUALS);
        shift.setValue("night");
        SearchCriteria criteria = new HibernateSearchCriteriaImpl();
        criteria.setSearchCriteriaLogic(SearchCriteriaLogic.ALL);
        criteria.addSearchCriterion(lastName);
        criteria.addSearchCriterion(shift);

        AlarmPointQueryBuilder builder = new AlarmPointQueryBuilder(PersonImpl.class);
        builder.and(criteria, "p");

        assertTrue(builder.getQueryString(), builder.getQueryString().contains("lastName"));
        assertFalse(builder.getQueryString(), builder.getQueryString().contains("shift"));
    }
}
