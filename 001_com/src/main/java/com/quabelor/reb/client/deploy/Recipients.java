package com.quabelor.reb.client.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The target names (users, groups, devices) that a message is sent to. */
public class Recipients implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Separator of the names in {@link #getTargetNamesAsString()}. */
    public static final String NAME_SEPARATOR = ",";

    private List<String> targetNames = new ArrayList<String>();

    /** Creates an empty recipient list. */
    public Recipients() {
    }

    /** Creates a recipient list with the given target names. */
    public Recipients(List<String> targetNames) {
        setTargetNames(targetNames);
    }

    /** Returns the target names. */
    public List<String> getTargetNames() {
        return targetNames;
    }

    /** Sets the target names (null becomes empty). */
    public void setTargetNames(List<String> targetNames) {
        this.targetNames = targetNames == null ? new ArrayList<String>() : targetNames;
    }

    /** Returns the target names joined by {@link #NAME_SEPARATOR}. */
    public String getTargetNamesAsString() {
        StringBuilder sb = new StringBuilder();
        for (String name : targetNames) {
            if (sb.length() > 0) {
                sb.append(NAME_SEPARATOR);
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
