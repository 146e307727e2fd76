package com.mitebex.apex.model.config;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import java.io.Serializable;
import java.util.List;

/**
 * The schema definition which encapsulates serial device information
 */
public class SerialDevice extends XStreamable implements Serializable {

	private static final long serialVersionUID = -4035790534125223888L;

	/**
	 * A Comm port name for serial device; max length=100
	 */
	protected String serialDeviceName;

	/**
	 * The init string of serial device(modem); the maxlenth = 100
	 */
	protected String initString;

	/**
	 * The class name used to handle phone calls
	 */
	protected String phoneClassName;

	private static final String[] MESSAGES = { decode(""), decode("") };

	// Messages are stored XOR-encoded and decoded once when the class loads
	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 14;
				break;
			case 2:
				mask = 109;
				break;
			case 3:
				mask = 89;
				break;
			default:
				mask = 43;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public SerialDevice() {
	}

	public SerialDevice(final String xml) {
		super(xml);
	}

	public String getSerialDeviceName() {
		return serialDeviceName;
	}

	public void setSerialDeviceName(final String serialDeviceName) {
		if (serialDeviceName != null && serialDeviceName.length() > 100)
			throw new AlarmPointInvalidArgumentException(MESSAGES[0]);
		this.serialDeviceName = serialDeviceName;
	}

	public String getInitString() {
		return initString;
	}

	public void setInitString(final String initString) {
		if (initString != null && initString.length() > 100)
			throw new AlarmPointInvalidArgumentException(MESSAGES[1]);
		this.initString = initString;
	}

	public String getPhoneClassName() {
		return phoneClassName;
	}

	public void setPhoneClassName(final String phoneClassName) {
		this.phoneClassName = phoneClassName;
	}

	public List<Object> registerMyEquates() {
		return createEquatesList(new Object[] { getSerialDeviceName(), getInitString(),
				getPhoneClassName() });
	}
}
