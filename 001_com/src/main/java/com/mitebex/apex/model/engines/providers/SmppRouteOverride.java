package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.model.AlarmPointModelObject;

/** Source address settings that an SMPP provider uses for destinations of one country. */
public class SmppRouteOverride extends AlarmPointModelObject
{
    private static final long serialVersionUID = 1L;

    private String countryCode;

    private String sourceAddress;

    private int sourceAddressTON = SmppServiceProvider.INVALID_TON;

    private int sourceAddressNPI = SmppServiceProvider.INVALID_NPI;

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public String getSourceAddress()
    {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress)
    {
        this.sourceAddress = sourceAddress;
    }

    public int getSourceAddressTON()
    {
        return sourceAddressTON;
    }

    public void setSourceAddressTON(int sourceAddressTON)
    {
        this.sourceAddressTON = sourceAddressTON;
    }

    public int getSourceAddressNPI()
    {
        return sourceAddressNPI;
    }

    public void setSourceAddressNPI(int sourceAddressNPI)
    {
        this.sourceAddressNPI = sourceAddressNPI;
    }
}
