/*
 * Serializable value object describing a device by id, name, lowerName, description, DeviceType
 * and selected and visible flags. Both constructors that take a name reject a null one through
 * NullUtil, but the setters and the no-argument constructor accept null. Instances order by name,
 * ignoring case. toString puts each field on its own line after a label from the strings table.
 */
package com.quabelor.reb.client.deploy;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.devices.DeviceType;
import com.quabelor.reb.helper.NullUtil;

import java.io.Serializable;

public class DeviceName implements Serializable, Comparable<DeviceName> {
    private static final long serialVersionUID = -3499566227464057062L;
    private static final String[] strings = {"", "", "", "", "", "", "", "", ""};
    private long id;
    private String name;
    private String lowerName;
    private String description;
    private DeviceType type;
    private boolean selected;
    private boolean visible;

    public DeviceName() {
    }

    public DeviceName(String name) {
        // Entry 0 of strings is the text NullUtil gets for a null name.
        NullUtil.assertNotNull(name, strings[0]);
        this.name = name;
    }

    /**
     * Every field is taken as given; only name is checked for null.
     */
    public DeviceName(long id, String name, String lowerName, String description, DeviceType deviceType, boolean selected, boolean visible) {
        NullUtil.assertNotNull(name, strings[0]);
        this.id = id;
        this.name = name;
        this.lowerName = lowerName;
        this.description = description;
        this.type = deviceType;
        this.selected = selected;
        this.visible = visible;
    }

    public String toString() {
        int check = DeviceFilter.z;
        // Entry 8 starts the text and each later entry labels one field. The label order does not
        // follow the array order, so a change to the table has to keep each index matched to its
        // field.
        StringBuilder sb = new StringBuilder(strings[8]);
        // Null fields print as "null", because StringBuilder.append writes that for null strings
        // and objects.
        sb.append(strings[4]).append(this.id).append("\n");
        sb.append(strings[1]).append(this.name).append("\n");
        sb.append(strings[3]).append(this.lowerName).append("\n");
        sb.append(strings[2]).append(this.description).append("\n");
        sb.append(strings[6]).append(this.type).append("\n");
        sb.append(strings[7]).append(this.selected).append("\n");
        sb.append(strings[5]).append(this.visible).append("\n");
        String text = sb.toString();
        if (AlarmPointObject.z) {
            DeviceFilter.z = check + 1;
        }
        return text;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLowerName() {
        return this.lowerName;
    }

    public void setLowerName(String lowerName) {
        this.lowerName = lowerName;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DeviceType getType() {
        return this.type;
    }

    public void setType(DeviceType deviceType) {
        this.type = deviceType;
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
     * Case is ignored, so "Pump" and "pump" compare as 0.
     */
    public int compareTo(DeviceName deviceName) {
        int result = -1;
        // If the argument, its name or this name is null, the result stays -1 whichever side it is
        // on, so two nameless devices each compare as less than the other.
        if (!(deviceName == null || this.name == null || deviceName.getName() == null)) {
            result = this.name.compareToIgnoreCase(deviceName.getName());
        }
        return result;
    }
}
