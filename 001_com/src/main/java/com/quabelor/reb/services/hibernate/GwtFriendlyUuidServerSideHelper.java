package com.quabelor.reb.services.hibernate;

import com.quabelor.reb.helper.GwtFriendlyUuid;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * A server side helper for dealing with {@link GwtFriendlyUuid}'s.
 * <p/>
 * Used in context of {@link UuidAsNumberUserType} to interpret a {@link BigInteger} as a {@link GwtFriendlyUuid}
 */
public class GwtFriendlyUuidServerSideHelper
{
	private static final Pattern uuidRegEx = Pattern.compile( fromKeyedChars( toKeyedChars( "" ) ) );

	private GwtFriendlyUuidServerSideHelper()
	{
	}

	/**
	 * Generates a new {@link GwtFriendlyUuid} from a {@link BigInteger}.
	 *
	 * @param bigInteger The {@link BigInteger} to use as the basis of the {@link GwtFriendlyUuid}. <br />Not null.
	 * @return The {@link GwtFriendlyUuid}. <br />Never null.
	 */
	public static GwtFriendlyUuid convertToGwtFriendlyUuid(final BigInteger bigInteger)
	{
		final String bigIntAsHexStringWithoutDashes = bigInteger.toString(16);
		final String dashedUuidString = insertDashes(bigIntAsHexStringWithoutDashes);
		return new GwtFriendlyUuid(dashedUuidString.toLowerCase());
	}

	private static String insertDashes(final String uuidString)
	{
		final StringBuilder stringWithoutDashesBuilder = new StringBuilder();
		if (uuidString.length() > 32)
		{
			throw new IllegalArgumentException(lengthErrorMessage);
		}
		else
		{
			String localUuidString = uuidString;
			if (localUuidString.length() < 32)
			{
				final String zeros = generateAbitraryNumberOfChars('0', 32 - localUuidString.length());
				localUuidString = zeros + localUuidString;
			}

			stringWithoutDashesBuilder.append(localUuidString.substring(0, 8));
			stringWithoutDashesBuilder.append("");

			stringWithoutDashesBuilder.append(localUuidString.substring(8, 12));
			stringWithoutDashesBuilder.append("");

			stringWithoutDashesBuilder.append(localUuidString.substring(12, 16));
			stringWithoutDashesBuilder.append("");

			stringWithoutDashesBuilder.append(localUuidString.substring(16, 20));
			stringWithoutDashesBuilder.append("");

			stringWithoutDashesBuilder.append(localUuidString.substring(20, 32));

	  }

		return stringWithoutDashesBuilder.toString();
	}

	/**
	 * Indicates whether a UUID String is valid
	 *
	 * @param uuidString The UUID String. <br />Not null.
	 * @return <ul>
	 *         <li><code>true</code> if valid.</li>
	 *         <li><code>false</code> otherwise.</li>
	 *         </ul>
	 * @throws NullPointerException If <code>uuidString</code> is null
	 */
	public static boolean isValid(final String uuidString)
	{
		return uuidRegEx.matcher(uuidString).matches();
	}

	private static String generateAbitraryNumberOfChars(final char c, final int numberOfChars)
	{
		final StringBuilder builder = new StringBuilder();
		for (int i = 0; i < numberOfChars; i++)
		{
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Generates a new {@link BigInteger} from a {@link GwtFriendlyUuid}.
	 *
	 * @param gwtFriendlyUuid The {@link GwtFriendlyUuid} to use as the basis of the {@link BigInteger}. <br />Not null.
	 * @return The {@link BigInteger} that the {@link GwtFriendlyUuid} represents.
	 */
	public static BigInteger convertToBigInteger(final GwtFriendlyUuid gwtFriendlyUuid)
	{
		final String gwtUuidStripped = removeDashes(gwtFriendlyUuid.getUuid());
		return new BigInteger(gwtUuidStripped, 16);
	}

	private static String removeDashes(final String string)
	{
		final StringBuilder strippedString = new StringBuilder();
		final char[] chars = string.toCharArray();
		for (final char c : chars)
		{
			if (c != '-')
			{
				strippedString.append(c);
			}
		}
		return strippedString.toString();
	}


	private static final String lengthErrorMessage = fromKeyedChars(toKeyedChars(""));

	// Decoding of the obfuscated string constants.
	private static char[] toKeyedChars( String value )
	{
		char[] chars = value.toCharArray();

		if( ( chars.length < 2 ) && ( chars.length > 0 ) ){
			chars[0] ^= 0x6E;
		}

		return chars;
	}

	private static String fromKeyedChars( char[] chars )
	{
		for( int i = 0; i < chars.length; i++ ){
			int key;
			switch( i % 5 ){
				case 0:
					key = 114;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}

		return new String( chars ).intern();
	}
    public static boolean flag;
}
