package com.mitebex.apex.model.engines.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The range and length checks of the service providers. */
public class ServiceProviderChecksTest
{
    private interface Setter
    {
        void run();
    }

    private static void assertRefused(Setter setter)
    {
        try
        {
            setter.run();
            fail("value was accepted");
        }
        catch (AlarmPointInvalidArgumentException expected)
        {
            // refused as it should be
        }
    }

    private static String text(int length)
    {
        char[] chars = new char[length];
        Arrays.fill(chars, 'a');
        return new String(chars);
    }

    @Test
    public void smppAcceptsOnlySupportedNumberingPlans()
    {
        final SmppServiceProvider smpp = new SmppServiceProvider();
        for (int npi : new int[] {0, 1, 3, 4, 6, 8, 9, 10, 14, 18, SmppServiceProvider.INVALID_NPI})
        {
            smpp.setSourceAddressNPI(npi);
            smpp.setDestDefaultNPI(npi);
        }
        assertEquals(SmppServiceProvider.INVALID_NPI, smpp.getDestDefaultNPI());
        for (final int npi : new int[] {2, 5, 7, 11, 19, -2})
        {
            assertRefused(() -> smpp.setSourceAddressNPI(npi));
            assertRefused(() -> smpp.setDestDefaultNPI(npi));
        }
    }

    @Test
    public void smppAcceptsOnlySupportedTypesOfNumber()
    {
        final SmppServiceProvider smpp = new SmppServiceProvider();
        for (int ton = 0; ton <= 6; ton++)
        {
            smpp.setSourceAddressTON(ton);
            smpp.setDestDefaultTON(ton);
        }
        smpp.setSourceAddressTON(SmppServiceProvider.INVALID_TON);
        for (final int ton : new int[] {7, -2})
        {
            assertRefused(() -> smpp.setSourceAddressTON(ton));
            assertRefused(() -> smpp.setDestDefaultTON(ton));
        }
    }

    @Test
    public void smppRouteOverridesNeedACountryAndValidAddressing()
    {
        final SmppServiceProvider smpp = new SmppServiceProvider();
        final SmppRouteOverride route = new SmppRouteOverride();
        route.setSourceAddressNPI(1);
        route.setSourceAddressTON(1);
        assertRefused(() -> smpp.setRouteOverrides(Collections.singletonList(route)));
        route.setCountryCode("44");
        smpp.setRouteOverrides(Collections.singletonList(route));
        assertEquals(1, smpp.getRouteOverrides().size());
        route.setSourceAddressNPI(2);
        assertRefused(() -> smpp.setRouteOverrides(Collections.singletonList(route)));
    }

    @Test
    public void sipChecksItsOwnSettingsOnlyWhenNotUsingTheEngine()
    {
        final SipServiceProvider sip = new SipServiceProvider();
        sip.setMaxRtpPort(80);
        sip.setRegisterAttempts(50);
        sip.setUseEngineSetting(false);
        sip.setMinRtpPort(1024);
        sip.setMaxRtpPort(65535);
        assertRefused(() -> sip.setMinRtpPort(1023));
        assertRefused(() -> sip.setMaxRtpPort(65536));
        assertRefused(() -> sip.setRegisterAttempts(0));
        assertRefused(() -> sip.setRegisterAttempts(11));
        assertRefused(() -> sip.setRegisterTimeout(121));
        assertRefused(() -> sip.setSessionTimeout(1799));
        assertRefused(() -> sip.setUserAccount(""));
        assertRefused(() -> sip.setUserAccount(text(101)));
        assertRefused(() -> sip.setServerAddress(text(101)));
        assertRefused(() -> sip.setPassword(text(101)));
        sip.setUserAccount(text(100));
        sip.setSessionTimeout(1800);
    }

    @Test(expected = AlarmPointInvalidDataException.class)
    public void sipWithoutEngineSettingsNeedsAServer()
    {
        SipServiceProvider sip = new SipServiceProvider();
        sip.setUseEngineSetting(false);
        sip.checkProtocolData();
    }

    @Test
    public void smtpPortAndLengths()
    {
        final SmtpServiceProvider smtp = new SmtpServiceProvider();
        smtp.setServerPort(1);
        smtp.setServerPort(65535);
        smtp.setPassword(text(30));
        assertRefused(() -> smtp.setServerPort(0));
        assertRefused(() -> smtp.setServerPort(65536));
        assertRefused(() -> smtp.setPassword(text(31)));
        assertRefused(() -> smtp.setAccount(text(251)));
        assertRefused(() -> smtp.setServerAddress(text(401)));
    }

    @Test(expected = AlarmPointInvalidDataException.class)
    public void smtpNeedsAServerAddress()
    {
        new SmtpServiceProvider().checkProtocolData();
    }

    @Test
    public void snppPortLengthsAndPollInterval()
    {
        final SnppServiceProvider snpp = new SnppServiceProvider();
        assertRefused(() -> snpp.setServerPort(0));
        assertRefused(() -> snpp.setServerPort(65536));
        assertRefused(() -> snpp.setAccount(text(101)));
        assertRefused(() -> snpp.setServerIp(text(101)));
        assertRefused(() -> snpp.setPassword(text(31)));
        snpp.setServerIp("localhost");
        snpp.setPollFrequency(1);
        snpp.checkProtocolData();
        assertEquals(60, snpp.getPollFrequency());
    }

    @Test
    public void tapMessageLengthAndSerialSettings()
    {
        final TapServiceProvider tap = new TapServiceProvider();
        tap.setMaxMessageLength(0);
        assertEquals(-1, tap.getMaxMessageLength());
        assertNull(tap.getWebMaxMessageLength());
        tap.setWebMaxMessageLength(10);
        assertEquals(10, tap.getMaxMessageLength());
        assertRefused(() -> tap.setWebMaxMessageLength(9));
        assertRefused(() -> tap.setPassword(text(31)));
        assertRefused(() -> tap.setAreaCode(text(11)));
        assertRefused(() -> tap.setNumber(text(31)));
        assertRefused(() -> tap.setStopbits(3));
        assertRefused(() -> tap.setDatabits(9));
        assertRefused(() -> tap.setBaudrate(100));
    }

    @Test
    public void serialProvidersWithoutACountryHaveNoCountryCode()
    {
        assertNull(new UcpSerialPortServiceProvider().getCountryCode());
        assertNull(new TapServiceProvider().getCountryCode());
        assertNull(new DtmfServiceProvider().getCountryCode());
    }

    @Test
    public void ucpMessageLengthAndLengths()
    {
        final UcpServiceProvider ucp = new UcpServiceProvider();
        ucp.setMaxMessageLength(0);
        assertEquals(-1, ucp.getMaxMessageLength());
        ucp.setMaxMessageLength(10);
        assertRefused(() -> ucp.setMaxMessageLength(9));
        assertRefused(() -> ucp.setWebMaxMessageLength(9));
        assertRefused(() -> ucp.setPassword(text(101)));
        assertRefused(() -> ucp.setUserName(text(101)));
        assertRefused(() -> ucp.setOriginator(text(1001)));
        final UcpSerialPortServiceProvider serial = new UcpSerialPortServiceProvider();
        assertRefused(() -> serial.setStopbits(0));
        assertRefused(() -> serial.setDatabits(4));
        assertRefused(() -> serial.setParity(5));
        assertRefused(() -> serial.setFlowControl(3));
    }
}
