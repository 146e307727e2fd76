package com.quabelor.reb.helper;

/** Base of the client models identified by a numeric id that have a name and a description. */
public abstract class AbstractNamedModelWithId extends AbstractModelWithId {

    private static final long serialVersionUID = 1L;

    private String name;
    private String description;

    /** Creates a model that is not yet saved. */
    protected AbstractNamedModelWithId() {
    }

    /** Creates a model with the given name that is not yet saved. */
    protected AbstractNamedModelWithId(String name) {
        this.name = name;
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
}
