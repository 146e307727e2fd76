package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.config.PhoneClass;
import com.mitebex.foundation.utility.StringUtility;

public class SipServiceProvider extends ProtocolServiceProviderImpl {
	private static final long serialVersionUID = 6255214831904399882L;

	private static final int DEFAULT_MAX_SESSION_SIZE = 1;

	private static final int DEFAULT_SEVER_PORT = 5060;

	private static final int DEFAULT_LOCAL_PORT = 5060;

	private static final int DEFAULT_MAX_RTP_PORT = 65535;

	private static final int DEFAULT_MIN_RTP_PORT = 1025;

	private static final int DEFAULT_SESSION_TIMEOUT = 3600; // 3600 seconds is
																// 1 hour

	private static final int DEFAULT_REGISTER_TIMEOUT = 60;

	private static final int DEFAULT_REGISTER_ATTEMPTS = 1;

	private static final int DEFAULT_DTMF_PAYLOAD = 101;

	private static final int DEFAULT_AFTER_GREETING_SILENCE = 800;

	private static final int DEFAULT_BETWEEN_WORDS_SILENCE = 50;

	private static final int DEFAULT_GREETING = 1500;

	private static final int DEFAULT_INITIAL_SILENCE = 2500;

	private static final int DEFAULT_MAXIMUM_NUMBER_OF_WORDS = 3;

	private static final int DEFAULT_MAXIMUM_WORD_LENGTH = 5000;

	private static final int DEFAULT_MINIMUM_WORD_LENGTH = 100;

	private static final int DEFAULT_SILENCE_THRESHOLD = 256;

	private static final int DEFAULT_TOTAL_ANALYSIS_TIME = 5000;

	/**
	 * The maximum number of characters that can be stored in the phoneClassString
	 * field.
	 */
	public static final int MAX_FIELD_LENGTH = 4000;

	private String calloutScript;

	private String serverAddress;

	private int serverPort = DEFAULT_SEVER_PORT;

	private String proxyAddress;

	private Integer proxyPort = DEFAULT_SEVER_PORT;

	private int maxRtpPort = DEFAULT_MAX_RTP_PORT;

	private int minRtpPort = DEFAULT_MIN_RTP_PORT;

	private int registerAttempts = DEFAULT_REGISTER_ATTEMPTS;

	private int registerTimeout = DEFAULT_REGISTER_TIMEOUT;

	private int sessionTimeout = DEFAULT_SESSION_TIMEOUT;

	private String userAccount;

	private String password;

	private String phoneClassString;

	private String localAddress;

	private int localPort = DEFAULT_LOCAL_PORT;

	private String displayName;

	private boolean useEngineSetting = true;

	private PhoneClass phoneClass;

	private String sipDomain;

	private int dtmfPayloadType = DEFAULT_DTMF_PAYLOAD;

	private int afterGreetingSilence = DEFAULT_AFTER_GREETING_SILENCE;

	private int betweenWordsSilence = DEFAULT_BETWEEN_WORDS_SILENCE;

	private int greeting = DEFAULT_GREETING;

	private int initialSilence = DEFAULT_INITIAL_SILENCE;

	private int maximumNumberOfWords = DEFAULT_MAXIMUM_NUMBER_OF_WORDS;

	private int maximumWordLength = DEFAULT_MAXIMUM_WORD_LENGTH;

	private int minimumWordLength = DEFAULT_MINIMUM_WORD_LENGTH;

	private int silenceThreshold = DEFAULT_SILENCE_THRESHOLD;

	private int totalAnalysisTime = DEFAULT_TOTAL_ANALYSIS_TIME;

	private static final String[] STRINGS;

	// Encoded strings, decoded once at class load
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int position = 0; position < chars.length; position++) {
			int key;
			switch (position % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 74;
				break;
			}
			chars[position] = (char) (chars[position] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create a new instance of a SIP Property class. Set the sessionMaxSize to 1.
	 */
	public SipServiceProvider() {
		super();
		setProtocolCategory(MessageProtocol.SIP);
		setSessionMaxSize(DEFAULT_MAX_SESSION_SIZE);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.mitebex.apex.model.engines.providers.ProtocolServiceProviderImpl#checkProtocolData()
	 */
	public void checkProtocolData() {
		if (!isUseEngineSetting() && StringUtility.isEmptyString(getServerAddress())) {
			throw new AlarmPointInvalidDataException(logString(LogMessages.SIP_EMPTY_SERVER_ADDESS));
		}

	}

	/**
	 * Gets CalloutScript. If the calloutScript is null, it will be returned as an
	 * empty string.
	 * 
	 * @return calloutScript.
	 */
	public String getCalloutScript() {
		if (calloutScript == null) {
			return "";
		}

		return calloutScript;
	}

	/**
	 * Sets CalloutScript.
	 * 
	 * @param calloutScript
	 *            The calloutScript to set.
	 */
	public void setCalloutScript(String calloutScript) {
		this.calloutScript = calloutScript;
	}

	/**
	 * Gets MaxRtpPort
	 * 
	 * @return maxRtpPort.
	 */
	public int getMaxRtpPort() {
		return maxRtpPort;
	}

	/**
	 * Sets MaxRtpPort. The range is checked unless the engine setting is used.
	 * 
	 * @param maxRtpPort
	 *            The maxRtpPort to set.
	 */
	public void setMaxRtpPort(int maxRtpPort) {
		if (!isUseEngineSetting()) {
			checkRange(STRINGS[2], Integer.valueOf(maxRtpPort), Integer.valueOf(1024),
					Integer.valueOf(65535));
		}
		this.maxRtpPort = maxRtpPort;
	}

	/**
	 * Gets MinRtpPort
	 * 
	 * @return minRtpPort.
	 */
	public int getMinRtpPort() {
		return minRtpPort;
	}

	/**
	 * Sets MinRtpPort. The range is checked unless the engine setting is used.
	 * 
	 * @param minRtpPort
	 *            The minRtpPort to set.
	 */
	public void setMinRtpPort(int minRtpPort) {
		if (!isUseEngineSetting()) {
			checkRange(STRINGS[7], Integer.valueOf(minRtpPort), Integer.valueOf(1024),
					Integer.valueOf(65535));
		}
		this.minRtpPort = minRtpPort;
	}

	/**
	 * Gets Password.
	 * 
	 * @return password.
	 */
	public String getPassword() {

		if (password == null) {
			return "";
		}

		return password;
	}

	/**
	 * Sets Password. The length is checked unless the engine setting is used.
	 * 
	 * @param password
	 *            The password to set.
	 */
	public void setPassword(String password) {
		if (!isUseEngineSetting()) {
			checkLength(STRINGS[5], password, 0, 100);
		}

		this.password = password;
	}

	/**
	 * Gets the number of attempts to register with the sip server
	 * 
	 * @return registerAttempts.
	 */
	public int getRegisterAttempts() {
		return registerAttempts;
	}

	/**
	 * Sets the number of attempts that will be used to register with the sip
	 * service provider.
	 * 
	 * @param registerAttempts
	 *            The registerAttempts to set.
	 */
	public void setRegisterAttempts(int registerAttempts) {
		if (!isUseEngineSetting()) {
			checkRange(STRINGS[6], Integer.valueOf(registerAttempts), Integer.valueOf(1),
					Integer.valueOf(10));
		}
		this.registerAttempts = registerAttempts;
	}

	/**
	 * Gets how long the sip service provider should wait for the registration
	 * to complete.
	 * 
	 * @return registerTimeout.
	 */
	public int getRegisterTimeout() {
		return registerTimeout;
	}

	/**
	 * Sets how long the sip service provider should wait for the registration
	 * to complete.
	 * 
	 * @param registerTimeout
	 *            The registerTimeout to set.
	 */
	public void setRegisterTimeout(int registerTimeout) {
		if (!isUseEngineSetting()) {
			checkRange(STRINGS[3], Integer.valueOf(registerTimeout), Integer.valueOf(1),
					Integer.valueOf(120));
		}
		this.registerTimeout = registerTimeout;
	}

	/**
	 * Gets ServerAddress. If the serverAddress is null, it will be returned as an
	 * empty string.
	 * 
	 * @return serverAddress.
	 */
	public String getServerAddress() {
		if (serverAddress == null) {
			return "";
		}

		return serverAddress;
	}

	/**
	 * Sets ServerAddress. The length is checked unless the engine setting is used.
	 * 
	 * @param serverAddress
	 *            The serverAddress to set.
	 */
	public void setServerAddress(String serverAddress) {
		if (!isUseEngineSetting()) {
			checkLength(STRINGS[1], serverAddress, 1, 100);
		}
		this.serverAddress = serverAddress;
	}

	/**
	 * Gets ServerPort
	 * 
	 * @return serverPort.
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Sets ServerPort
	 * 
	 * @param serverPort
	 *            The serverPort to set.
	 */
	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * Gets the session timeout in seconds.
	 * 
	 * @return sessionTimeout.
	 */
	public int getSessionTimeout() {
		return sessionTimeout;
	}

	/**
	 * Sets the session timeout in seconds.
	 * 
	 * @param sessionTimeout
	 *            The sessionTimeout to set.
	 */
	public void setSessionTimeout(int sessionTimeout) {
		if (!isUseEngineSetting()) {
			checkRange(STRINGS[0], Integer.valueOf(sessionTimeout), Integer.valueOf(1800),
					Integer.valueOf(Integer.MAX_VALUE));
		}
		this.sessionTimeout = sessionTimeout;
	}

	/**
	 * Gets UserAccount.
	 * 
	 * @return userAccount.
	 */
	public String getUserAccount() {

		if (userAccount == null) {
			return "";
		}

		return userAccount;
	}

	/**
	 * Sets UserAccount. The length is checked unless the engine setting is used.
	 * 
	 * @param userAccount
	 *            The userAccount to set.
	 */
	public void setUserAccount(String userAccount) {
		if (!isUseEngineSetting()) {
			checkLength(STRINGS[4], userAccount, 1, 100);
		}
		this.userAccount = userAccount;
	}

	/**
	 * Gets the actual string representation of the phone class used for this
	 * service provider.
	 * 
	 * @return phoneClassString
	 */
	public String getPhoneClassString() {
		if (phoneClassString == null) {
			return "";
		}

		return phoneClassString;
	}

	/**
	 * 
	 * @param phoneClassString
	 *            The phoneClassString to set.
	 * 
	 */
	public void setPhoneClassString(String phoneClassString) {
		this.phoneClassString = phoneClassString;
	}

	/**
	 * Gets the local socket connector address.
	 * 
	 * @return localAddress.
	 */
	public String getLocalAddress() {
		if (localAddress == null) {
			return "";
		}

		return localAddress;
	}

	/**
	 * Sets the local socket connector address.
	 * 
	 * @param localAddress
	 *            The localAddress to set.
	 */
	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}

	/**
	 * Gets the local port.
	 * 
	 * @return localPort.
	 */
	public int getLocalPort() {
		return localPort;
	}

	/**
	 * Sets the local port.
	 * 
	 * @param localPort
	 *            The localPort to set.
	 */
	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	/**
	 * Gets the display name.
	 * 
	 * @return displayName.
	 */
	public String getDisplayName() {
		if (displayName == null) {
			return "";
		}

		return displayName;
	}

	/**
	 * Sets the display name.
	 * 
	 * @param displayName
	 *            The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Tells if the service provider is using the engine setting or not.
	 * 
	 * @return boolean
	 */
	public boolean isUseEngineSetting() {
		return useEngineSetting;
	}

	/**
	 * Sets if the service provider is using the engine setting or not.
	 * 
	 * @param useEngineSetting
	 *            The useEngineSetting bool to set.
	 */
	public void setUseEngineSetting(boolean useEngineSetting) {
		this.useEngineSetting = useEngineSetting;
	}

	/**
	 * Gets a the phone class from the string representation of the phone class. If
	 * this phoneClass has already been loaded it returns the current phoneClass.
	 * 
	 * @return PhoneClass.
	 */
	public PhoneClass getPhoneClass() {
		if (phoneClass == null && !StringUtility.isEmptyString(getPhoneClassString())) {
			phoneClass = new PhoneClass(getPhoneClassString());
		}

		return phoneClass;
	}

	/**
	 * Saves this phoneClass to the object.
	 * 
	 * @param phoneClass
	 *            The phoneClass to set.
	 */
	public void setPhoneClass(PhoneClass phoneClass) {
		this.phoneClass = phoneClass;
	}

	/**
	 * If the phoneClassString property has been set, loads the phoneClass from
	 * it, else creates a new phoneClass.
	 */
	public void initializePhoneClass() {
		if (StringUtility.isEmptyString(getPhoneClassString())) {
			setPhoneClass(new PhoneClass());
		} else {
			setPhoneClass(new PhoneClass(getPhoneClassString()));
		}
	}

	/**
	 * Updates the phoneClassString from the phone class XML.
	 * 
	 * @return false if the XML is longer than MAX_FIELD_LENGTH, else true
	 */
	public boolean updatePhoneClassString() {
		String valueXML = getPhoneClass().getValueXML();
		if (valueXML.length() > MAX_FIELD_LENGTH) {
			return false;
		} else {
			setPhoneClassString(valueXML);
			return true;
		}
	}

	/**
	 * The SIP domain this SIP outbound profile is associated with
	 * 
	 * @return String
	 */
	public String getSipDomain() {
		if (sipDomain == null) {
			return "";
		}

		return sipDomain;
	}

	/**
	 * Set the SIP domain this SIP outbound profile is associated with
	 * 
	 * @param sipDomain
	 */
	public void setSipDomain(String sipDomain) {
		this.sipDomain = sipDomain;
	}

	/**
	 * Get DtmfPayloadType
	 * 
	 * @return int
	 */
	public int getDtmfPayloadType() {
		return dtmfPayloadType;
	}

	/**
	 * Set DtmfPayloadType
	 * 
	 * @param dtmfPayloadType
	 */
	public void setDtmfPayloadType(int dtmfPayloadType) {
		this.dtmfPayloadType = dtmfPayloadType;
	}

	/**
	 * Get the proxy server address of the SIP service provider.
	 * 
	 * @return String
	 */
	public String getProxyAddress() {
		if (proxyAddress == null) {
			return "";
		}
		return proxyAddress;
	}

	/**
	 * Set the proxy server address of the SIP service provider.
	 * 
	 * @param proxyAddress
	 */
	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}

	/**
	 * Get the proxy port of the SIP service provider.
	 * 
	 * @return Integer
	 */
	public Integer getProxyPort() {
		return proxyPort;
	}

	/**
	 * Set the proxy port of the SIP service provider.
	 * 
	 * @param proxyPort
	 */
	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}

	public int getAfterGreetingSilence() {
		return afterGreetingSilence;
	}

	public void setAfterGreetingSilence(int afterGreetingSilence) {
		this.afterGreetingSilence = afterGreetingSilence;
	}

	public int getBetweenWordsSilence() {
		return betweenWordsSilence;
	}

	public void setBetweenWordsSilence(int betweenWordsSilence) {
		this.betweenWordsSilence = betweenWordsSilence;
	}

	public int getGreeting() {
		return greeting;
	}

	public void setGreeting(int greeting) {
		this.greeting = greeting;
	}

	public int getInitialSilence() {
		return initialSilence;
	}

	public void setInitialSilence(int initialSilence) {
		this.initialSilence = initialSilence;
	}

	public int getMaximumNumberOfWords() {
		return maximumNumberOfWords;
	}

	public void setMaximumNumberOfWords(int maximumNumberOfWords) {
		this.maximumNumberOfWords = maximumNumberOfWords;
	}

	public int getMaximumWordLength() {
		return maximumWordLength;
	}

	public void setMaximumWordLength(int maximumWordLength) {
		this.maximumWordLength = maximumWordLength;
	}

	public int getMinimumWordLength() {
		return minimumWordLength;
	}

	public void setMinimumWordLength(int minimumWordLength) {
		this.minimumWordLength = minimumWordLength;
	}

	public int getSilenceThreshold() {
		return silenceThreshold;
	}

	public void setSilenceThreshold(int silenceThreshold) {
		this.silenceThreshold = silenceThreshold;
	}

	public int getTotalAnalysisTime() {
		return totalAnalysisTime;
	}

	public void setTotalAnalysisTime(int totalAnalysisTime) {
		this.totalAnalysisTime = totalAnalysisTime;
	}
}
