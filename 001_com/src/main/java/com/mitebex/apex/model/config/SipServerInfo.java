/*
 * Holds SIP server and local endpoint settings as a serializable bean, built empty or from a
 * string passed to the XStreamable constructor. Setters for attempts, timeouts, RTP ports, inbound
 * call limit and local port reject out-of-range values by throwing
 * AlarmPointInvalidArgumentException with a message from MESSAGES. The other setters store
 * whatever they are given.
 */
package com.mitebex.apex.model.config;

import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;

import java.io.Serializable;

public class SipServerInfo extends XStreamable implements Serializable {

    private static final long serialVersionUID = 2036586058239543964L;

    private String serverAddress;
    private int    serverPort;
    private int    rtpMinPort;
    private int    rtpMaxPort;
    private int    registrationAttempts;
    private int    registrationTimeout;
    private int    sessionTimeout;
    private String userAccount;
    private String password;
    private int    maxInboundCall;
    private String localAddress;
    private int    localPort;

    private String proxyAddress;
    /**
     * Unlike the int fields, which read 0 until set, proxyPort can hold null.
     */
    private Integer proxyPort;

    private String sipDomain;
    private int dtmfPayloadType;
    private String displayName;

    /**
     * Indices are used as follows: 0 registrationAttempts, 1 maxInboundCall, 2 rtpMinPort, 3
     * registrationTimeout, 4 rtpMaxPort, 5 sessionTimeout, 6 localPort.
     */
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    // Messages are stored XOR-encoded and decoded once when the class loads
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles through five values by position. For example, index 7 gives 7 % 5 =
            // 2 and so mask 36. Because XOR is its own inverse, the same routine turns plain text
            // into stored text and back.
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal messages share one String.
        return new String(chars).intern();
    }

    public SipServerInfo() {}

    public SipServerInfo(final String xml) {
        super(xml);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public int getRegistrationAttempts() {
        return registrationAttempts;
    }

    public void setRegistrationAttempts(final int registrationAttempts) {
        // Zero is accepted here; only negative counts throw.
        if (registrationAttempts < 0)
            throw new AlarmPointInvalidArgumentException(MESSAGES[0]);
        this.registrationAttempts = registrationAttempts;
    }

    public int getRegistrationTimeout() {
        return registrationTimeout;
    }

    public void setRegistrationTimeout(final int registrationTimeout) {
        // Unlike registrationAttempts, zero is rejected as well, so the value must be at least 1.
        if (registrationTimeout <= 0)
            throw new AlarmPointInvalidArgumentException(MESSAGES[3]);
        this.registrationTimeout = registrationTimeout;
    }

    public int getRtpMaxPort() {
        return rtpMaxPort;
    }

    public void setRtpMaxPort(final int rtpMaxPort) {
        // The accepted range is 1025 through 65535. For example, 1024 and 65536 both throw, while
        // 1025 is stored.
        if (rtpMaxPort <= 1024 || rtpMaxPort > 65535)
            throw new AlarmPointInvalidArgumentException(MESSAGES[4]);
        this.rtpMaxPort = rtpMaxPort;
    }

    public int getRtpMinPort() {
        return rtpMinPort;
    }

    public void setRtpMinPort(final int rtpMinPort) {
        // This uses the same 1025 through 65535 range as setRtpMaxPort, checked independently of
        // the max value.
        if (rtpMinPort <= 1024 || rtpMinPort > 65535)
            throw new AlarmPointInvalidArgumentException(MESSAGES[2]);
        this.rtpMinPort = rtpMinPort;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(final int sessionTimeout) {
        // The floor is 1800: 1799 throws and 1800 is stored.
        if (sessionTimeout < 1800)
            throw new AlarmPointInvalidArgumentException(MESSAGES[5]);
        this.sessionTimeout = sessionTimeout;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(final String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getServerPort() {
        return serverPort;
    }

    /**
     * Any int is stored, with no range check, unlike localPort.
     */
    public void setServerPort(final int serverPort) {
        this.serverPort = serverPort;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(final String userAccount) {
        this.userAccount = userAccount;
    }

    public int getMaxInboundCall() {
        return maxInboundCall;
    }

    public void setMaxInboundCall(final int maxInboundCall) {
        // At least one inbound call must be allowed, so zero and negatives throw.
        if (maxInboundCall <= 0)
            throw new AlarmPointInvalidArgumentException(MESSAGES[1]);
        this.maxInboundCall = maxInboundCall;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public void setLocalAddress(final String localAddress) {
        this.localAddress = localAddress;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(final int localPort) {
        // Only zero and negative values are rejected; any positive int is stored.
        if (localPort <= 0)
        	throw new AlarmPointInvalidArgumentException(MESSAGES[6]);
        this.localPort = localPort;
    }

    public int getDtmfPayloadType() {
        return dtmfPayloadType;
    }

    public void setDtmfPayloadType(final int dtmfPayloadType) {
        // The value is stored as given, with no range check.
        this.dtmfPayloadType = dtmfPayloadType;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(final String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public Integer getProxyPort() {
        return proxyPort;
    }

    /**
     * null is accepted and stored, leaving the proxy port empty.
     */
    public void setProxyPort(final Integer proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public void setSipDomain(final String sipDomain) {
        this.sipDomain = sipDomain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }
}
