package com.quabelor.reb.client.scenario;

import com.quabelor.reb.helper.AbstractModelWithUuid;

/**
 * A class to represent the entity that tracks whether a device is visible or
 * whether it is selected within a scenario.
 * 
 */
public class RebScenarioDevice extends AbstractModelWithUuid
{
    private static final long serialVersionUID = -1L;

    private long orgDeviceId; // the org device ID for this scenario device
    private boolean selected; // whether the device is selected
    private boolean visible; // whether the device is visible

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
                    key = 87;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a RebScenarioDevice with the specified organization device ID,
     * selected state and visible state. If a create of a RebScenarioDevice with
     * only two parameters is desired, call {@link #RebScenarioDevice(long,boolean)}.
     * 
     * @param orgDeviceId the organization device ID
     * @param selected    whether the device should be selected
     * @param visible     whether the device is visible
     */
    public RebScenarioDevice(long orgDeviceId, boolean selected,
    	boolean visible)
    {
        this.orgDeviceId = orgDeviceId;
        this.selected = selected;
        this.visible = visible;
    }

    /**
     * Creates a RebScenarioDevice with the specified organization device ID
     * and selected state. This constructor defaults the visibility of the
     * device to true. If construction by all 3 parameters is desired, call
     * {@link #RebScenarioDevice(long,boolean,boolean)}.
     * 
     * @param orgDeviceId the organization device ID
     * @param selected    whether the device should be selected
     */
    public RebScenarioDevice(long orgDeviceId, boolean selected)
    {
         this(orgDeviceId, selected, true);
    }

    /**
     * Creates a RebScenarioDevice without defining the organization device ID, etc.
     */
    public RebScenarioDevice()
    {
    }

    public String toString()
    {
		StringBuilder str = new StringBuilder(TEXT[2]);
		str.append(TEXT[3]).append(getId()).append("\n");
		str.append(TEXT[4]).append(orgDeviceId).append("\n");
		str.append(TEXT[0]).append(selected).append("\n");
		str.append(TEXT[1]).append(visible).append("\n");
		
		return str.toString();
    }
    
    /**
     * Returns whether the device is selected
     *
     * @return TRUE means the device is selected
     *         FALSE means the device is not selected
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Sets whether the device is selected.
     *
     * @param selected TRUE indicates the device should be selected
     *                 FALSE indicates the device should not be selected
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Returns whether the device is visible.
     *
     * @return TRUE means the device is visible
     *         FALSE means the device is not visible
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Sets whether the device is visible.
     *
     * @param visible TRUE indicates the device should be visible
     *                 FALSE indicates the device should not be visible
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    /**
     * Returns the organization device ID for the device tracked by
     * this entity.
     *
     * @return the organization device ID
     */
    public long getOrgDeviceId()
    {
        return orgDeviceId;
    }

    /**
     * Sets the organization device ID for the device tracked by
     * this entity.
     *
     * @param orgDeviceId the organization device ID
     */
    public void setOrgDeviceId(long orgDeviceId)
    {
        this.orgDeviceId = orgDeviceId;
    }
}
