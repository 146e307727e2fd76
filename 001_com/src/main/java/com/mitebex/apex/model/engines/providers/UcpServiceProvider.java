/*
 * Holds the settings of a UCP provider: login credentials, an originator, a command level, an
 * encoding choice, a maximum message length and whether a plus sign is prepended to destinations.
 * The credentials and originator are length-checked through the inherited checkLength, under field
 * names that the static block builds. The message length uses -1 for unset, which web callers see
 * as null. ProtocolServiceProviderImpl.legacyBehaviour decides whether a zero or null input stops
 * at -1. The serial-port variant extends this class.
 */
package com.mitebex.apex.model.engines.providers;

import java.util.ArrayList;

public class UcpServiceProvider extends PagerServiceProvider {


	private static final long serialVersionUID = -5569146918898334476L;

	private static final String P_PASSWORD;

	private static final String P_MAX_MESSAGE_LENGTH;

    private static final String P_ORIGINATOR;

    private static final String P_USER_NAME;

	/**
	 * Values for the encoded field; its default of 0 equals ENCODE_HEX, and setEncoded stores any
	 * int without checking it.
	 */
	public static final int ENCODE_HEX = 0;

	public static final int ENCODE_GSM = 1;

	public static final String LEVEL_1 = "";

	public static final String LEVEL_1S = "";

	public static final String LEVEL_30 = "";

	public static final String LEVEL_50 = "";

	private int encoded;

	private String originator;

	private String userName;

	private String password;

	private String commandLevel;

	private int maxMessageLength = 160;

    /**
     * A Boolean rather than a boolean, so it can be unset; getDestPrependPlus treats null as
     * false.
     */
    private Boolean destPrependPlus;

    public UcpServiceProvider() {
        super();
    }

    @Override
    public int getMaxMessageLength() {
        return maxMessageLength;
    }

    @Override
    public void setMaxMessageLength(int value) {
        // Zero clears the cap to -1 and, unless legacy behaviour is on, returns. With legacy
        // behaviour on, 0 goes on to checkRange with a lower limit of 10 and no upper limit before
        // it is stored.
        if (value == 0){
            maxMessageLength = -1;
            if (!ProtocolServiceProviderImpl.legacyBehaviour) {
                return;
            }
        }

        if (value != -1) {
            checkRange(P_MAX_MESSAGE_LENGTH, Integer.valueOf(value), Integer.valueOf(10), null);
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

        // -1 skips the check as the explicit unset value; other values need at least 10, so 160
        // passes.
        if (value.intValue() != -1) {
            checkRange(P_MAX_MESSAGE_LENGTH, value, 10, null);
        }

		maxMessageLength = value;
    }

    @Override
    public Integer getWebMaxMessageLength() {
        // -1 maps to null so the web side sees no limit set; 160 comes back as 160.
        if (maxMessageLength == -1)
            return null;
        return maxMessageLength;
    }

	public String getPassword()
		{
		return password;
	}

	public void setPassword(String password)
		{
		// Allows up to 100 characters; the user name has the same limit, while the originator
		// allows 1000.
		checkLength(P_PASSWORD, password, null, 100);
		this.password = password;
	}

	public String getUserName()
		{
		return userName;
	}

	public void setUserName(String userName)
		{
		checkLength(P_USER_NAME, userName, null, 100);
		this.userName = userName;
	}

	public String getOriginator()
		{
		return originator;
	}

	public void setOriginator(String originator)
		{
		checkLength(P_ORIGINATOR, originator, null, 1000);
		this.originator = originator;
	}

	public String getCommandLevel()
		{
		return commandLevel;
	}

	public void setCommandLevel(String commandLevel)
		{
		// Stored as given; the values that getCommandLevelList offers are not enforced here.
		this.commandLevel = commandLevel;
	}

	public ArrayList<String> getCommandLevelList()
		{
		// Builds a new list on each call, so callers can change it without affecting this object.
		ArrayList<String> levels = new ArrayList<String>();
		levels.add(LEVEL_1);
		levels.add(LEVEL_1S);
		levels.add(LEVEL_30);
		return levels;
	}

	public int getEncoded()
		{
		return encoded;
	}

	public void setEncoded(int encoded)
		{
		this.encoded = encoded;
	}

    @Override
    public boolean getDestPrependPlus() {
        // Boolean.TRUE.equals gives false for both null and FALSE, so an unset flag means no plus
        // sign.
        return Boolean.TRUE.equals(destPrependPlus);
    }

    public void setDestPrependPlus(boolean value) {
        this.destPrependPlus = value;
    }

    // Field names are stored XOR-encoded and decoded once at class load.
    static
    {
        P_PASSWORD = decode("");
        P_MAX_MESSAGE_LENGTH = decode("");
        P_ORIGINATOR = decode("");
        P_USER_NAME = decode("");
    }

    private static String decode(String encoded) {
        // Each char is XORed with a key chosen by its position modulo 5, cycling through five
        // keys, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
