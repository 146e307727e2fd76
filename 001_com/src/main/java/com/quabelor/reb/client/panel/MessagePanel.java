package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.AbstractModelWithId;
import com.quabelor.reb.helper.NullUtil;

/** A message panel (a form for sending messages) of an application. */
public class MessagePanel extends AbstractModelWithId {

    private static final long serialVersionUID = 1L;

    private long applicationId;
    private String name;
    private String description;
    private boolean importPanel;

    /** Creates an empty panel. */
    public MessagePanel() {
    }

    /** Creates a panel of the given application. */
    public MessagePanel(long applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    /** Returns the id of the owning application. */
    public long getApplicationId() {
        return applicationId;
    }

    /** Sets the id of the owning application. */
    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Sets the name. */
    public void setName(String name) {
        this.name = name;
    }

    /** Returns the description, or an empty string. */
    public String getDescription() {
        return NullUtil.nullCleanString(description);
    }

    /** Sets the description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** True when the panel comes from an import. */
    public boolean isImport() {
        return importPanel;
    }

    /** Marks the panel as coming from an import. */
    public void setImport(boolean importPanel) {
        this.importPanel = importPanel;
    }
}
