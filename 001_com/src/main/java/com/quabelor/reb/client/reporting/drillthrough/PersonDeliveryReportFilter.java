package com.quabelor.reb.client.reporting.drillthrough;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.Set;

/** Filter of the person delivery report: the statuses to show and a part of the recipient name. */
public class PersonDeliveryReportFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private Set<PersonDeliveryStatus> statuses = EnumSet.noneOf(PersonDeliveryStatus.class);
    private String recipientName;

    /** Returns the statuses to show; empty means all. */
    public Set<PersonDeliveryStatus> getStatuses() {
        return statuses;
    }

    /** Sets the statuses to show (null means all). */
    public void setStatuses(Set<PersonDeliveryStatus> statuses) {
        this.statuses = statuses == null ? EnumSet.noneOf(PersonDeliveryStatus.class) : statuses;
    }

    /** Returns the part of the recipient name to look for, or null. */
    public String getRecipientName() {
        return recipientName;
    }

    /** Sets the part of the recipient name to look for. */
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }
}
