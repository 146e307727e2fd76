package com.quabelor.reb.client.scenario;

import com.quabelor.reb.client.panel.DeviceGroupType;
import com.quabelor.reb.helper.AbstractModelWithUuid;

/**
 * A class to represent the entity that tracks whether a device group  is visible or
 * whether it is selected within a scenario.
 * 
 */
public class RebScenarioDeviceGroup extends AbstractModelWithUuid
{
    private static final long serialVersionUID = -1L;

    private DeviceGroupType groupType; // the type of group
    private boolean selected; // whether the device group is selected
    private boolean visible; // whether the device group  is visible

    // texts used by toString, stored encoded and decoded once at class load
    private static final String[] TEXT = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a RebScenarioDeviceGroup with the specified group type, selected state and 
	 * visibility state.  If a create with only 2 parameters is desired, call
	 * {@link #RebScenarioDeviceGroup(DeviceGroupType,boolean)}.
     * 
     * @param groupType the group type
     * @param selected    whether the device group should be selected
     * @param visible     whether the device group is visible
     */
	public RebScenarioDeviceGroup(DeviceGroupType groupType, boolean selected,
		boolean visible)
    {
        this.groupType = groupType;
        this.selected = selected;
        this.visible = visible;
    }

	/**
	 * Creates a RebScenarioDeviceGroup with the specified group type and selected state.  
	 * This constructor defaults the visibility of the device group to true.  If construction by
	 * all 3 parameters is desired, call {@link #RebScenarioDeviceGroup(DeviceGroupType,boolean,boolean)}.
	 *
	 * 
	 * @param groupType the group type
	 * @param selected    whether the device group  should be selected
	 */
	public RebScenarioDeviceGroup(DeviceGroupType groupType, boolean selected)
	{
		this(groupType, selected, true);
	}    

	/**
	 * Creates a RebScenarioDeviceGroup without defining the group type, etc.
	 */
	public RebScenarioDeviceGroup()
	{
	}

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
		StringBuilder str = new StringBuilder(TEXT[2]);
		str.append(TEXT[0]).append(getId()).append("\n");
		str.append(TEXT[4]).append(groupType).append("\n");
		str.append(TEXT[3]).append(selected).append("\n");
		str.append(TEXT[1]).append(visible).append("\n");
		
		return str.toString();	
    }

	
	/**
	 * Returns whether the device group is selected.
	 *
	 * @return TRUE means the device group is selected
	 *         FALSE means the device group is not selected
	 */
	public boolean isSelected()
	{
	    return selected;
	}
	
	/**
	 * Sets whether the device group is selected.
	 *
	 * @param selected TRUE indicates the device group should be selected
	 *                 FALSE indicates the device group should not be selected
	 */
	public void setSelected(boolean selected)
	{
	    this.selected = selected;
	}
	
	/**
	 * Returns whether the device group is visible.
	 *
	 * @return TRUE means the device group is visible
	 *         FALSE means the device group is not visible
	 */
	public boolean isVisible()
	{
	    return visible;
	}
	
	/**
	 * Sets whether the device group is visible.
	 *
	 * @param visible TRUE indicates the device group should be visible
	 *                 FALSE indicates the device group should not be visible
	 */
	public void setVisible(boolean visible)
	{
	    this.visible = visible;
	}

	/**
	 * Returns the group type for the device group tracked by this entity.
     *
     * @return the group type
     */
    public DeviceGroupType getGroupType()
    {
        return groupType;
    }

    /**
     * Sets the group type for the device group tracked by this entity.
     *
     * @param groupType the group type
     */
    public void setGroupType(DeviceGroupType groupType)
    {
    	this.groupType = groupType;
    }
}
