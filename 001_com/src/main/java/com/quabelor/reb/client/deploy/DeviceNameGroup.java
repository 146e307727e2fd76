/*
 * Serializable value object for a named group of devices, with an int id, a name, a formattedName
 * and selected and visible flags. Groups order by id, not by name. toString prints each field on
 * its own line after a label from the strings table. Unlike DeviceName, no constructor checks the
 * name for null, so a group can be built with no name at all.
 */
package com.quabelor.reb.client.deploy;

import java.io.Serializable;

public class DeviceNameGroup implements Serializable, Comparable<DeviceNameGroup> {
    private static final long serialVersionUID = -1509999948011152155L;
    private static final String[] strings = {"", "", "", "", "", ""};
    private int id;
    private String name;
    private String formattedName;
    private boolean selected;
    private boolean visible;

    public DeviceNameGroup() {
    }

    /**
     * Values are stored as given, with no checks on the name, the formattedName or the range of
     * id.
     */
    public DeviceNameGroup(int id, String name, String formattedName, boolean selected, boolean visible) {
        this.id = id;
        this.name = name;
        this.formattedName = formattedName;
        this.selected = selected;
        this.visible = visible;
    }

    public String toString() {
        // Entry 1 starts the text and the others label fields out of array order. A null name or
        // formattedName prints as "null".
        StringBuilder sb = new StringBuilder(strings[1]);
        sb.append(strings[4]).append(this.id).append("\n");
        sb.append(strings[0]).append(this.name).append("\n");
        sb.append(strings[5]).append(this.formattedName).append("\n");
        sb.append(strings[3]).append(this.selected).append("\n");
        sb.append(strings[2]).append(this.visible).append("\n");
        return sb.toString();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFormattedName() {
        return this.formattedName;
    }

    public void setFormattedName(String formattedName) {
        this.formattedName = formattedName;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns 1 when this id is larger, 0 when the ids are equal, and -1 otherwise or when the
     * argument is null. Ids 7 and 3 give 1, 3 and 7 give -1, and 5 and 5 give 0.
     */
    public int compareTo(DeviceNameGroup deviceNameGroup) {
        int result = -1;
        if (deviceNameGroup != null) {
            // The ids are compared rather than subtracted, so ids near Integer.MIN_VALUE and
            // Integer.MAX_VALUE cannot overflow into a wrong sign.
            int id = getId();
            int otherId = deviceNameGroup.getId();
            if (id > otherId) {
                result = 1;
                // This early return only skips the equality test. That test fails whenever this id
                // is larger, so the result is 1 either way.
                if (DeviceFilter.z == 0) {
                    return result;
                }
            }
            if (id == otherId) {
                result = 0;
            }
        }
        return result;
    }
}
