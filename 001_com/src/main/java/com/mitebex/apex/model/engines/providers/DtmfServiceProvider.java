package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.model.devices.PhoneNumber;
import com.mitebex.apex.model.engines.SerialPortParametersChecker;
import com.mitebex.apex.model.location.Country;
import com.mitebex.foundation.utility.StringUtility;

/**
 * DTMF Service Provider
 * 
 */
public class DtmfServiceProvider
	extends PagerServiceProvider
{
	private static final long serialVersionUID = -619879132265311961L;

	/** Default timeout for Waiting for the next tone */
	private final int DEFAULT_NEXT_TIMEOUT = 10;

	/** Default timeout for Waiting for prompt */
	private final int DEFAULT_WAIT_TIMEOUT = 30;

	/*
	* The phone number of the dtmf device for
	*            which to have this protocol send messages
	*/
	private PhoneNumber phoneNumber = new PhoneNumber();

	/**
	 * This is the baud rate at which the serial port operates.
	 */
	private int baudrate = 2400;

	/**
	 * This is the number of data bits.
	 */
	private int databits = 8;

	/**
	 * This is the number of stop bits.
	 */
	private int stopbits = 1;

	/**
	 * This is the parity bit
	 */
	private int parity = 0;

	/**
	 * This is what kind of flow control to use.
	 */
	private int flowControl = 1;

	/** Time to wait for a prompt */
	private int waitTimeout = DEFAULT_WAIT_TIMEOUT;

	/** Time to wait for the next tone */
	private int waitNextTimeout = DEFAULT_NEXT_TIMEOUT;

	/** Страка инициализации модема. The string of modem initialization. */
	private String initialString;

	/** Max variable pin length, -1 when no limit is set */
	private int maxPINLength = 11;

	/** Serial Port Parameters Checker */
	private transient SerialPortParametersChecker checker;

	private Country country;

	/** Field names and patterns used by the checks */
	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode("")
	};

	// -------------------------------------------------------
	// Methods
	// -------------------------------------------------------

	/**
	 * Creates a new empty service provider with default values.
	 */
	public DtmfServiceProvider()
	{
		super();
		setProtocolCategory(MessageProtocol.DTMF);
		if (AlarmPointObject.z)
		{
			ProtocolServiceProviderImpl.z = !ProtocolServiceProviderImpl.z;
		}
	}

	/**
	 * Decodes a text stored in this class.
	 * @param text encoded text
	 * @return decoded text
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			switch (index % 5)
			{
			case 0:
				mask = 6;
				break;
			case 1:
				mask = 123;
				break;
			case 2:
				mask = 112;
				break;
			case 3:
				mask = 20;
				break;
			default:
				mask = 83;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Gets the maximum alert PIN length.
	 * @return maxPINLength
	 */
	@Override
	public int getMaxPINLength()
	{
		return (maxPINLength);
	}

	/**
	 * Tells whether a maximum pin length is set.
	 * @return true if a maximum pin length is set
	 */
	@Override
	public boolean isMaxPINLengthSet()
	{
		return (maxPINLength != -1);
	}

	/**
	 * Sets the maximum pin length to configure for this service provider.
	 * @param maxPINLength maximum pin length, 0 removes the limit
	 * */
	@Override
	public void setMaxPINLength(int maxPINLength)
	{
		if (maxPINLength == 0)
		{
			this.maxPINLength = -1;
			if (!ProtocolServiceProviderImpl.z)
			{
				return;
			}
		}
		this.maxPINLength = maxPINLength;
	}

	/**
	 * Return max PIN length to composite Integer for web client
	 * @return Integer max PIN length
	 */
	@Override
	public Integer getWebMaxPINLength()
	{
		return ((maxPINLength == -1) ? null : maxPINLength);
	}
	
	/**
	 * Set max PIN length to composite Integer for web client
	 * @param maxPINLength max PIN length, null removes the limit
	 */
	@Override
	public void setWebMaxPINLength(Integer maxPINLength)
	{
		if (maxPINLength == null)
		{
			this.maxPINLength = -1;
			if (!ProtocolServiceProviderImpl.z)
			{
				return;
			}
		}
		if (maxPINLength != -1) // -1 is accepted without a range check
		{
			checkRange(TEXTS[2], maxPINLength, 1, null);
		}
		this.maxPINLength = maxPINLength;
	}

	/**
	 * Country getter
	 *
	 * @return the country
	 */
	public Country getCountry()
	{
		return country;
	}

	/**
	 * Country setter
	 *
	 * @param country
	 */
	public void setCountry(Country country)
	{
		this.country = country;
	}

	/**
	 * Gets country code (dial code) of
	 * the serial dtmf device for which to have this protocol send messages.
	 * @return <tt>String</tt> code of the phone number.
	 */
	public String getCountryCode()
	{
		return country == null ? null : country.getDialCode();
	}

	/**
	 * Gets the area code of
	 * the dtmf device for which to have this protocol send messages.
	 * @return <tt>String</tt> which represents the area code
	 */
	public String getAreaCode()
	{
		return phoneNumber.getAreaCode();
	}

	/**
	 * Sets the area code of
	 * the dtmf device for which to have this protocol send messages.
	 * @param areaCode area code, at most 10 in length
	 */
	public void setAreaCode(String areaCode)
	{
		checkLength(TEXTS[0], areaCode, null, 10);
		checkRegex(TEXTS[0], areaCode, TEXTS[1]);
		phoneNumber.setAreaCode(areaCode);
	}

	/**
	 * Gets extension (second number) for the call to paging terminal, may be null.
	 * @return extension, second number (user's phone extension)
	 */
	public String getSecondNumber()
	{
		return phoneNumber.getExtension();
	}

	/**
	 * Sets extension (second number) for the call to paging terminal.
	 * @param number second number
	 */
	public void setSecondNumber(String number)
	{
		phoneNumber.setExtension(number);
	}

	/**
	 * Gets first number of
	 * the dtmf device for which to have this protocol send messages.
	 * @return <tt>String</tt> the first number
	 */
	public String getNumber()
	{
		return phoneNumber.getNumber();
	}

	/**
	 * Sets first number of
	 * the dtmf device for which to have this protocol send messages.
	 * @param number the first number of device, at most 30 in length
	 */
	public void setNumber(String number)
	{
		checkLength(TEXTS[4], number, null, 30);
		checkRegex(TEXTS[4], number, TEXTS[5]);
		phoneNumber.setNumber(number);
	}

	/**
	 * Return the PhoneNumber object that represents the full phone neumber.
	 * @return PhoneNumber complete phone number information
	 */
	public PhoneNumber getPhoneNumber()
	{
		if (getCountry() != null && phoneNumber !=null && StringUtility.isEmptyString(phoneNumber.getCountryCode()))
		{
			phoneNumber.setCountryCode(getCountry().getCountryCode());
			phoneNumber.setCountryDialCode(getCountry().getDialCode());
		}
		return phoneNumber;
	}

	/**
	 * Sets the full phone number represented bu PhoneNumber object
	 * @param phoneNumber phone number, null is replaced by an empty one
	 */
	public void setPhoneNumber(PhoneNumber phoneNumber)
	{
		if (phoneNumber == null) phoneNumber = new PhoneNumber();
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Gets the baud rate at which the serial port operates.
	 * @return The baudrate at which the serial port operates.
	 */
	public int getBaudrate()
	{
		return baudrate;
	}

	/**
	 * Sets the baud rate of the serial port.
	 * @param baudrate  The baudrate at which the serial port operates.
	 * @throws AlarmPointInvalidArgumentException if baudrate
	 * is not positive or not a multiple of 300
	 */
	public void setBaudrate(int baudrate)
	{
		getChecker().checkBaudrate(baudrate);
		this.baudrate = baudrate;
	}

	/**
	 * Gets the parity bit used by the serial port.
	 * @return type of parity
	 */
	public int getParity()
	{
		return parity;
	}

	/**
	 * Sets the parity bit used by the serial port.
	 * @param parity parity id, one of 0 to 4
	 * @throws AlarmPointInvalidArgumentException if parity is wrong
	 */
	public void setParity(int parity)
	{
		getChecker().checkParity(parity);
		this.parity = parity;

	}

	/**
	 * Gets the type of flow control used by the serial port.
	 * @return type of flow control
	 */
	public int getFlowControl()
	{
		return flowControl;
	}

	/**
	 * Sets the type of flow control used by the serial port.
	 * @param flowControl flow control id, one of 0 to 2
	 * @throws AlarmPointInvalidArgumentException if flowControl is wrong
	 */
	public void setFlowControl(int flowControl)
	{
		getChecker().checkFlowControl(flowControl);
		this.flowControl = flowControl;
	}

	/**
	 * Gets the number of stop bits used by the serial port.
	 * @return the stop bits id
	 */
	public int getStopbits()
	{
		return stopbits;
	}

	/**
	 * Sets the number of stop bits used by the serial port.
	 * @param stopbits the stop bits id, one of 1 to 3
	 * @throws AlarmPointInvalidArgumentException if stop bits are wrong
	 */
	public void setStopbits(int stopbits)
	{
		getChecker().checkStopbits(stopbits);
		this.stopbits = stopbits;
	}

	/**
	 * Gets the number of data bits used by the serial port.
	 * @return the number of data bits
	 */
	public int getDatabits()
	{
		return databits;
	}

	/**
	 * Sets the number of data bits used by the serial port.
	 * @param databits the number of data bits, one of 5 to 8
	 * @throws AlarmPointInvalidArgumentException if databits is wrong
	 */
	public void setDatabits(int databits)
	{
		getChecker().checkDatabits(databits);
		this.databits = databits;
	}

	/**
	 * Gets the time to wait for prompt.
	 *  The duration of time that the service provider will wait
	 *      for a prompt from the device before moving on to the next command or action.
	 * @return wait timeout
	 */
	public int getWaitTimeout()
	{
		return waitTimeout;
	}

	/**
	 * Sets the time to wait for prompt.
	 *  The duration of time that the service provider will wait
	 *      for a prompt from the device before moving on to the next command or action.
	 *  @param waitTimeout wait timeout, at least 2
	 */
	public void setWaitTimeout(int waitTimeout)
	{
		checkRange(TEXTS[6], Integer.valueOf(waitTimeout), 2, null);
		this.waitTimeout = waitTimeout;
	}

	/**
	 * Gets the duration of time that the service provider will wait
	 * after receiving a single tone from the device before determining
	 * that the tones are done.
	 * @return waitNextTimeout
	 */
	public int getWaitNextTimeout()
	{
		return waitNextTimeout;
	}

	/**
	 * Sets the duration of time that the service provider will wait
     * after receiving a single tone from the device before determining
	 * that the tones are done.
	 * @param waitNextTimeout wait timeout, at least 2
	 */
	public void setWaitNextTimeout(int waitNextTimeout)
	{
		checkRange(TEXTS[3], Integer.valueOf(waitNextTimeout), 2, null);
		this.waitNextTimeout = waitNextTimeout;
	}

	/**
	 * Checks the protocol data.
	 */
	@Override
	public void checkProtocolData()
	{
		super.checkProtocolData();
		getChecker().checkDatabits( getDatabits() );
		getChecker().checkStopbits( getStopbits() );
		getChecker().checkParity( getParity() );
		getChecker().checkBaudrate( getBaudrate() );
	}

	/**
	 * Gets the checker of serial port parameters, creating it on first use.
	 * 
	 * @return <tt>SerialPortParametersChecker</tt> checker to check correctness
	 * of serial port parameter value.
	 */
	private SerialPortParametersChecker getChecker()
	{
		if (checker == null)
		{
			checker = new SerialPortParametersChecker();
		}
		return checker;
	}

	/**
	 * Getter method for initialString
	 * @return the modem initialization string
	 */
	public String getInitialString() {
		return initialString;
	}
	
	/**
	 * Setter of initialString
	 * @param initialString
	 */
	public void setInitialString(String initialString) {
		this.initialString = initialString;
	}
}
