package com.quabelor.reb.services.report;

import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryReportFilter;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryReportSortableField;
import com.quabelor.reb.client.reporting.drillthrough.PersonDeliveryStatus;

import org.hibernate.Query;

import java.util.ArrayList;
import java.util.List;

/** Adds the conditions of a person delivery report filter to the report query, values as parameters. */
public final class PersonDeliveryFilterUtil {

    /** Parameter holding the ordinals of the statuses to show. */
    public static final String STATUSES_PARAM = "filterStatuses";
    /** Parameter holding the recipient name pattern. */
    public static final String RECIPIENT_NAME_PARAM = "filterRecipientName";

    private PersonDeliveryFilterUtil() {
    }

    /** Returns the conditions (each starting with " and ") that the filter asks for. */
    public static String buildFilterClause(PersonDeliveryReportFilter filter) {
        StringBuilder clause = new StringBuilder();
        if (!filter.getStatuses().isEmpty()) {
            clause.append(" and ").append(PersonDeliveryReportSortableField.STATUS.getFieldName())
                .append(" in (:").append(STATUSES_PARAM).append(')');
        }
        if (hasRecipientName(filter)) {
            clause.append(" and lower(").append(PersonDeliveryReportSortableField.RECIPIENT.getFieldName())
                .append(") like :").append(RECIPIENT_NAME_PARAM);
        }
        return clause.toString();
    }

    /** Sets the parameters of the conditions built by {@link #buildFilterClause}; returns the query. */
    public static Query setFilterParameters(PersonDeliveryReportFilter filter, Query query) {
        if (!filter.getStatuses().isEmpty()) {
            List<Integer> ordinals = new ArrayList<Integer>();
            for (PersonDeliveryStatus status : filter.getStatuses()) {
                ordinals.add(Integer.valueOf(status.ordinal()));
            }
            query.setParameterList(STATUSES_PARAM, ordinals);
        }
        if (hasRecipientName(filter)) {
            query.setParameter(RECIPIENT_NAME_PARAM, "%" + filter.getRecipientName().trim().toLowerCase() + "%");
        }
        return query;
    }

    private static boolean hasRecipientName(PersonDeliveryReportFilter filter) {
        return filter.getRecipientName() != null && filter.getRecipientName().trim().length() > 0;
    }
}
