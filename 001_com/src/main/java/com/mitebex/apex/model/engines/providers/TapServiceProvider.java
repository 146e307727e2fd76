/*
 * Holds the settings of a TAP paging provider on top of the TAPL serial-line settings it inherits:
 * a maximum message length, a destination phone number with its country, and an initial string.
 * Setters check their input through the inherited checkLength, checkRange and checkRegex helpers
 * before storing it, using field names and patterns that the static block builds once. The message
 * length uses -1 for "not set", which the web getter reports as null.
 * ProtocolServiceProviderImpl.legacyBehaviour decides whether a zero or null input stops at -1.
 * checkProtocolData runs the inherited checks first and then requires a phone number, reading it
 * through getPhoneNumber so that the country codes are filled in.
 */
package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.devices.PhoneNumber;
import com.mitebex.apex.model.location.Country;
import com.mitebex.foundation.utility.StringUtility;

public class TapServiceProvider extends TaplServiceProvider {

	private static final long serialVersionUID = -1458444310428170083L;

	private static final String P_NUMBER_PATTERN;

	private static final String P_NUMBER;

	private static final String P_MAX_MESSAGE_LENGTH;

	private static final String P_AREA_CODE;

	private static final String P_AREA_CODE_PATTERN;

	/**
	 * Created with the object so that setAreaCode and setNumber can write into it without a null
	 * test; setPhoneNumber can replace it but refuses null.
	 */
	private PhoneNumber phoneNumber = new PhoneNumber();

    private Country country;

    private String initialString;

    /**
     * -1 stands for no limit set, which getWebMaxMessageLength turns into null.
     */
    private int maxMessageLength = 160;

    public TapServiceProvider() {
        // The TAPL constructor runs first and sets the TAPL category, so the TAP category set here
        // is the one that remains.
        super();
        setProtocolCategory(MessageProtocol.TAP);
    }

    @Override
    public int getMaxMessageLength() {
        return maxMessageLength;
    }

    @Override
    public void setMaxMessageLength(int value) {
        // Zero clears the cap to -1, and unless legacy behaviour is on the method stops there;
        // with it on, execution falls through and stores 0. This path applies no range check, so 5
        // is stored as 5.
        if (value == 0){
            maxMessageLength = -1;
            if(!ProtocolServiceProviderImpl.legacyBehaviour) {
                return;
            }

        }
        maxMessageLength = value;
    }

    @Override
	public void setWebMaxMessageLength(Integer value) {
        if (value == null){
            maxMessageLength = -1;
            if (!ProtocolServiceProviderImpl.legacyBehaviour) {
                return;
            }
        }
        // -1 skips the check as the explicit unset value; any other number goes to checkRange with
        // a lower limit of 10 and no upper limit, so 160 passes.
        if (value.intValue() != -1) {
            checkRange(P_MAX_MESSAGE_LENGTH, value, 10, null);
        }
		maxMessageLength = value;
    }

    @Override
    public Integer getWebMaxMessageLength() {
        if (maxMessageLength == -1)
            return null;
        return maxMessageLength;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getCountryCode() {
        return country == null ? null : country.getDialCode();
    }

    public String getAreaCode() {
        return phoneNumber.getAreaCode();
    }

    public void setAreaCode(String areacode) {
    	checkLength(P_AREA_CODE, areacode, null, 10);
    	checkRegex(P_AREA_CODE, areacode, P_AREA_CODE_PATTERN);
        phoneNumber.setAreaCode(areacode);
    }

    public PhoneNumber getPhoneNumber() {
        // Copies the country's code and dial code into the number only while the number has no
        // country code, so a code already on the number is kept and the copy happens at most once
        // per number.
        if (getCountry()!=null && phoneNumber != null && StringUtility.isEmptyString(phoneNumber.getCountryCode())) {
            phoneNumber.setCountryCode(getCountry().getCountryCode());
            phoneNumber.setCountryDialCode(getCountry().getDialCode());
        }
        return this.phoneNumber;
    }

    public String getNumber() {
        return phoneNumber.getNumber();
    }

    public void setNumber(String number) {
    	checkLength(P_NUMBER, number, null, 30);
    	checkRegex(P_NUMBER, number, P_NUMBER_PATTERN);
        if(number == null)
            throw new NullPointerException();
        phoneNumber.setNumber(number);
    }

    public void setPhoneNumber(PhoneNumber value) {
        if(value == null)
            throw new NullPointerException();
        phoneNumber = value;
    }

    @Override
    public void checkProtocolData() {
    	super.checkProtocolData();
        // Reads through getPhoneNumber rather than the field so that the country data is filled in
        // before the check.
        if (StringUtility.isEmptyString(getPhoneNumber().getNumber()))
            throw new AlarmPointInvalidDataException(logString(LogMessages.TAP_EMPTY_PHONE_NUMBER));
    }

	public String getInitialString() {
		return initialString;
	}

	public void setInitialString(String initialString) {
		this.initialString = initialString;
	}

    // Field names and patterns are stored XOR-encoded and decoded once at class load.
    static {
        P_NUMBER_PATTERN = decode("");
        P_NUMBER = decode("");
        P_MAX_MESSAGE_LENGTH = decode("");
        P_AREA_CODE = decode("");
        P_AREA_CODE_PATTERN = decode("");
    }

    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, so positions 0, 5 and 10
        // share a key; intern returns the pooled instance of the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
