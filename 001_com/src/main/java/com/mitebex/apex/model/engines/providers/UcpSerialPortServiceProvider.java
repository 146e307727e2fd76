/*
 * Combines the UCP settings it inherits with those of a serial-line connection: a destination
 * phone number with its country, baud rate, data bits, stop bits, parity, flow control,
 * handshaking and an initial string. Setters check their input through the inherited checkLength,
 * checkRange and checkRegex helpers and a lazily created SerialPortParametersChecker before
 * storing it. getPhoneNumber copies the country's codes into the number when it has none.
 * checkProtocolData reads through getPhoneNumber, requires non-empty phone number text, and then
 * checks the stored serial values again.
 */
package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.devices.PhoneNumber;
import com.mitebex.apex.model.engines.SerialPortParametersChecker;
import com.mitebex.apex.model.location.Country;
import com.mitebex.foundation.utility.StringUtility;

public class UcpSerialPortServiceProvider extends UcpServiceProvider
{
	private static final long serialVersionUID = 3321320314534233405L;

	private static final String P_PHONE_NUMBER;

	private static final String P_PHONE_NUMBER_PATTERN;

	private static final String P_DATA_BITS;

	private static final String P_PHONE_AREA_CODE;

	private static final String P_PHONE_AREA_CODE_PATTERN;

	private static final String P_PHONE_STOP_BITS;

	/**
	 * Transient, so it is null after deserialization until getChecker creates it again.
	 */
	private transient SerialPortParametersChecker checker;

	/**
	 * Created with the object so that the area-code and number setters can write into it directly.
	 */
	private PhoneNumber phoneNumber = new PhoneNumber();

    private int baudrate = 2400;

    private int databits = 7;

    private int stopbits = 1;

    private int parity = 2;

    private int flowControl = 1;

    private Country country;

    private String initialString;

    /**
     * Stored as given; neither its setter nor checkProtocolData checks it.
     */
    private int handshaking = 0;

	public UcpSerialPortServiceProvider() {
		super();
        // Sets the PUCP category after the UCP and pager constructors have run, so this category
        // is the one kept.
        setProtocolCategory(MessageProtocol.PUCP);
	}

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

	public String getCountryCode()
		{
		// Returns the country's dial code, not its country code, and null when no country is
		// chosen.
		return country == null ? null : country.getDialCode();
	}

	public String getAreaCode()
		{
		return phoneNumber.getAreaCode();
	}

	public void setAreaCode(String areacode)
		{
    	checkLength(P_PHONE_AREA_CODE, areacode, null, 10);
    	// Length is checked before the pattern, both under the area-code field name, and only then
    	// is the value written into the shared PhoneNumber.
    	checkRegex(P_PHONE_AREA_CODE, areacode, P_PHONE_AREA_CODE_PATTERN);
		phoneNumber.setAreaCode(areacode);
	}

	public PhoneNumber getPhoneNumber()
		{
		// Fills the country code and dial code only while the number has none, so an existing code
		// is kept and the copy happens at most once per number.
		if(getCountry() != null && phoneNumber != null && StringUtility.isEmptyString(phoneNumber.getCountryCode()))
			{
			phoneNumber.setCountryCode(getCountry().getCountryCode());
			phoneNumber.setCountryDialCode(getCountry().getDialCode());
		}
		return phoneNumber;
	}

	public String getNumber()
		{
		return phoneNumber.getNumber();
	}

	public void setNumber(String number)
		{
    	// The number must pass a 30-character limit and the phone pattern before it is stored;
    	// null ends in a NullPointerException unless one of those checks throws first.
    	checkLength(P_PHONE_NUMBER, number, null, 30);
    	checkRegex(P_PHONE_NUMBER, number, P_PHONE_NUMBER_PATTERN);
		if(number == null)
			throw new NullPointerException();
		else
			phoneNumber.setNumber(number);
	}

	public void setPhoneNumber(PhoneNumber phoneNumber)
		{
		// Refusing null lets getNumber, getAreaCode and setAreaCode use the field without null
		// tests.
		if(phoneNumber == null)
			throw new NullPointerException();
		else
			this.phoneNumber = phoneNumber;
	}

	public int getBaudrate()
		{
		return baudrate;
	}

	public void setBaudrate(int baudrate)
		{
		// The checker runs before the assignment, so if it rejects the value the old baud rate
		// stays.
		getChecker().checkBaudrate(baudrate);
		this.baudrate = baudrate;
	}

	public int getHandshaking()
		{
		return handshaking;
	}

	public void setHandshaking(int handshaking)
		{
		this.handshaking = handshaking;
	}

	public int getParity()
		{
		return parity;
	}

	public void setParity(int parity)
		{
		getChecker().checkParity(parity);
		this.parity = parity;
	}

	public int getFlowControl()
		{
		return flowControl;
	}

	public void setFlowControl(int flowControl)
		{
		getChecker().checkFlowControl(flowControl);
		this.flowControl = flowControl;
	}

	public int getStopbits()
		{
		return stopbits;
	}

    public void setStopbits(int stopbits)
    {
    	// The value must lie between 1 and 2 before the checker sees it.
    	checkRange(P_PHONE_STOP_BITS, Integer.valueOf(stopbits), Integer.valueOf(1), Integer.valueOf(2));
    	getChecker().checkStopbits(stopbits);
        this.stopbits = stopbits;
    }

	public int getDatabits()
		{
		return databits;
	}

	public void setDatabits(int databits)
		{
		// Data bits must lie between 5 and 8 before the checker is consulted.
		checkRange(P_DATA_BITS, Integer.valueOf(databits), Integer.valueOf(5), Integer.valueOf(8));
		getChecker().checkDatabits(databits);
		this.databits = databits;
	}

	@Override
	public void checkProtocolData()
		{
		super.checkProtocolData();
		// Tests the text form of the whole PhoneNumber, not only its number part, and only after
		// the inherited checks. The serial checks then follow in the order data bits, stop bits,
		// parity, baud rate.
		if (StringUtility.isEmptyString(getPhoneNumber().toString()))
            throw new AlarmPointInvalidDataException(logString(LogMessages.UCP_EMPTY_PHONE_NUMBER));
		getChecker().checkDatabits(getDatabits());
		getChecker().checkStopbits(getStopbits());
		getChecker().checkParity(getParity());
		getChecker().checkBaudrate(getBaudrate());
	}

	private SerialPortParametersChecker getChecker()
		{
		if(checker == null)
			checker = new SerialPortParametersChecker();
		return checker;
	}

	public String getInitialString() {
		return initialString;
	}

	public void setInitialString(String initialString) {
		this.initialString = initialString;
	}

	// Field names and patterns are stored XOR-encoded and decoded once at class load.
	static
	{
        P_PHONE_NUMBER = decode("");
        P_PHONE_NUMBER_PATTERN = decode("");
        P_DATA_BITS = decode("");
        P_PHONE_AREA_CODE = decode("");
        P_PHONE_AREA_CODE_PATTERN = decode("");
        P_PHONE_STOP_BITS = decode("");
    }

    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its position modulo 5, and the result
        // is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
