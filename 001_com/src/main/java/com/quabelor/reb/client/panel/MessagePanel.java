package com.quabelor.reb.client.panel;

import com.quabelor.reb.helper.AbstractNamedModelWithId;

/** A message panel (a form for sending messages) of an application. */
public class MessagePanel extends AbstractNamedModelWithId {

    private static final long serialVersionUID = 1L;

    private long applicationId;
    private boolean importPanel;

    /** Creates an empty panel. */
    public MessagePanel() {
    }

    /** Creates a panel of the given application. */
    public MessagePanel(long applicationId, String name) {
        super(name);
        this.applicationId = applicationId;
    }

    /** Returns the id of the owning application. */
    public long getApplicationId() {
        return applicationId;
    }

    /** Sets the id of the owning application. */
    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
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
