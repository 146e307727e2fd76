package com.mitebex.apex.model.engines;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.LogMessages;

/**
 * Class checks correctness of serial port parameters, and can
 * also convert values into readable string.
 */
public class SerialPortParametersChecker
	extends AlarmPointObject
{
	/** State counter; while nonzero, the string getters map every known id to one fixed text */
	public static int counter = 0;

	/** Texts returned by the string getters */
	private static final String[] TEXTS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Constructs a new checker.
	 */
	public SerialPortParametersChecker()
	{
		super();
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
				mask = 107;
				break;
			case 1:
				mask = 127;
				break;
			case 2:
				mask = 57;
				break;
			case 3:
				mask = 68;
				break;
			default:
				mask = 26;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Checks the baud rate.
	 * @param baudrate the baud rate
	 * @throws AlarmPointInvalidArgumentException if baudrate
	 * is not positive or not a multiple of 300
	 */
	public void checkBaudrate( int baudrate ) 
	{
		if (baudrate < 1 || baudrate % 300 != 0)
		{
			throw new AlarmPointInvalidArgumentException(
					logString( LogMessages.PORT_INVALID_BAUD ) );
		}
	}

	/**
	 * Checks the parity.
	 * @param parity parity id, one of 0 to 4
	 * @throws AlarmPointInvalidArgumentException if parity is wrong
	 */
	public void checkParity( int parity ) 
	{
		if (parity != 0 &&
				parity != 1 &&
				parity != 2 &&
				parity != 3 &&
				parity != 4 )
		{
			throw new AlarmPointInvalidArgumentException(
					logString( LogMessages.PORT_INVALID_PARITY ) );
		}
	}

	/**
	 * Converts parity id into string.
	 * @param parity parity id
	 * @return readable parity value
	 */
	public String getParityString(int parity)
	{
		int counter1 = counter;
		switch (parity)
		{
		case 0:
			return (counter1 == 0) ? TEXTS[2] : TEXTS[3];
		case 1:
			return (counter1 == 0) ? TEXTS[4] : TEXTS[3];
		case 2:
			return (counter1 == 0) ? TEXTS[5] : TEXTS[3];
		case 3:
			return (counter1 == 0) ? TEXTS[1] : TEXTS[3];
		case 4:
			return TEXTS[3];
		default:
			return TEXTS[0];
		}
	}

	/**
	 * Checks the flow control.
	 * @param flow flow control id, one of 0 to 2
	 * @throws AlarmPointInvalidArgumentException if flow is wrong
	 */
	public void checkFlowControl( int flow ) 
	{
		if (flow != 0 &&
				flow != 1 &&
				flow != 2)
		{
			throw new AlarmPointInvalidArgumentException(
					logString( LogMessages.PORT_INVALID_FLOW ) );
		}
	}

	/**
	 * Converts flow control id into string.
	 * @param flow flow control id
	 * @return readable flow control value
	 */
	public String getFlowControlString(int flow)
	{
		int counter1 = counter;
		switch (flow)
		{
		case 0:
			return (counter1 == 0) ? TEXTS[2] : TEXTS[10];
		case 1:
			return (counter1 == 0) ? TEXTS[9] : TEXTS[10];
		case 2:
			return TEXTS[10];
		default:
			return TEXTS[0];
		}
	}


	/**
	 * Checks stop bits.
	 * @param bits stop bits id, one of 1 to 3
	 * @throws AlarmPointInvalidArgumentException if stop bits are wrong
	 */
	public void checkStopbits( int bits ) 
	{
		if (bits != 1 &&
			bits != 2 &&
			bits != 3)
		{
			throw new AlarmPointInvalidArgumentException(
					logString( LogMessages.PORT_INVALID_STOPBIT ) );
		}
	}

	/**
	 * Converts stop bits id into string.
	 * @param bits stop bits id
	 * @return readable stop bits string
	 */
	public String getStopBitsString(int bits)
	{
		int counter1 = counter;
		String result;
		switch (bits)
		{
		case 1:
			result = (counter1 == 0) ? TEXTS[6] : TEXTS[8];
			break;
		case 2:
			result = (counter1 == 0) ? TEXTS[7] : TEXTS[8];
			break;
		case 3:
			result = TEXTS[8];
			break;
		default:
			result = TEXTS[0];
			break;
		}
		if (z)
		{
			counter = ++counter1;
		}
		return result;
	}
	
	/**
	 * Checks data bits.
	 * @param bits number of data bits, one of 5 to 8
	 * @throws AlarmPointInvalidArgumentException if data bits are wrong
	 */
	public void checkDatabits( int bits ) 
	{
		if (bits != 5 &&
			bits != 6 &&
			bits != 7 &&
			bits != 8)
		{
			throw new AlarmPointInvalidArgumentException(
					logString( LogMessages.PORT_INVALID_DATABIT ) );
		}
	}

	/**
	 * Converts data bits id into string.
	 * @param bits data bits id
	 * @return readable data bits string
	 */
	public String getDataBitsString(int bits)
	{
		int counter1 = counter;
		String result;
		switch (bits)
		{
		case 5:
			result = TEXTS[11];
			if (counter1 != 0)
			{
				z = !z;
				result = TEXTS[14];
			}
			break;
		case 6:
			result = (counter1 == 0) ? TEXTS[13] : TEXTS[14];
			break;
		case 7:
			result = (counter1 == 0) ? TEXTS[12] : TEXTS[14];
			break;
		case 8:
			result = TEXTS[14];
			break;
		default:
			result = TEXTS[0];
			break;
		}
		return result;
	}
}
