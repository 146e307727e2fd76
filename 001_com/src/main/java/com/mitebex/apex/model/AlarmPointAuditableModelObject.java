package com.mitebex.apex.model;

/**
 * A model object whose changes are stamped with the id of the user who made them.
 */
public class AlarmPointAuditableModelObject extends AlarmPointModelObject implements AuditableModelObject {

    private static final long serialVersionUID = 1L;

    private Long webUpdated;

    @Override
    public Long getWebUpdated() {
        return webUpdated;
    }

    @Override
    public void setWebUpdated(Long webUpdated) {
        this.webUpdated = webUpdated;
    }
}
