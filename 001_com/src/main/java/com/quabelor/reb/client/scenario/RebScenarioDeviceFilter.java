package com.quabelor.reb.client.scenario;

import com.quabelor.reb.helper.AbstractModelWithUuid;
import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.util.HashSet;
import java.util.Set;

/**
 * A class to represent the set of devices and/or device groups that will be sent
 * to for a given scenario.
 * 
 */
public class RebScenarioDeviceFilter extends AbstractModelWithUuid
{
    private static final long serialVersionUID = -1L;

    private Set<RebScenarioDevice> devices = new HashSet<RebScenarioDevice>();
        
    private Set<RebScenarioDeviceGroup> deviceGroups = new HashSet<RebScenarioDeviceGroup>();
        
    private GwtFriendlyUuid scenarioId;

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
                    key = 7;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Creates a RebScenarioDeviceFilter without defining the scenario ID.
     */
    public RebScenarioDeviceFilter()
    {
    }

	/**
	 * Constructs a RebScenarioDeviceFilter with the specified scenario ID.
	 * 
	 * @param scenarioId
	 *            the GwtFriendlyUuid of the scenario associated with this
	 *            device filter
	 */
	public RebScenarioDeviceFilter(GwtFriendlyUuid scenarioId)
	{
		this.scenarioId = scenarioId;
	}

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
		StringBuilder str = new StringBuilder(TEXT[4]);
		str.append(TEXT[2]).append(getId()).append("\n");
		str.append(TEXT[3]).append(scenarioId).append("\n");
		str.append(TEXT[1]);
		for (RebScenarioDevice device : devices)
		{
			str.append(device.toString()).append("\n");
		}
		str.append(TEXT[0]);
		for (RebScenarioDeviceGroup group : deviceGroups)
		{
			str.append(group.toString()).append("\n");
		}
		
		return str.toString();	
    }

	public Set<RebScenarioDevice> getDevices()
	{
		return devices;
	}

	public void setDevices(Set<RebScenarioDevice> devices)
	{
		this.devices = devices;
	}

    /**
     * Returns the set of {@link RebScenarioDeviceGroup}s defined for this
     * device filter.
     *
     * @return the device groups
     */
    public Set<RebScenarioDeviceGroup> getDeviceGroups()
    {
        return deviceGroups;
    }

    /**
     * Sets the set of {@link RebScenarioDeviceGroup}s for this
     * device filter.
     *
     * @param deviceGroups the {@link RebScenarioDeviceGroup}
     */
    public void setDeviceGroups(Set<RebScenarioDeviceGroup> deviceGroups)
    {
        this.deviceGroups = deviceGroups;
    }

	public GwtFriendlyUuid getScenarioId()
	{
		return scenarioId;
	}
	
	public void setScenarioId(GwtFriendlyUuid scenarioId)
	{
		this.scenarioId = scenarioId;
	}
}
