package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.foundation.utility.StringUtility;

/**
 * SMTP Service Provider (protocol)
 *
 */
public class SmtpServiceProvider extends PagerServiceProvider {

    private static final long serialVersionUID = 7091842406985359670L;

    private static final String[] STRINGS;
    static {
        String[] strings = new String[6];
        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
        strings[4] = "".intern();
        strings[5] = "".intern();
        STRINGS = strings;
    }

    /**
     * Default port
     */
    private static final int DEFAULT_PORT = 25;

    /**
     * Server Port
     */
    private int serverPort;

    /**
     * Whether server need authentication
     */
    private boolean authenticate;

    /**
     * Server Address
     */
    private String serverAddress;

    /**
     * Server Domain Name
     */
    private String domainName;

    /**
     * Sender
     */
    private String sender;

    /**
     * Reply To
     */
    private String replyTo;

    /**
     * Account
     */
    private String account;

    /**
     * Password
     */
    private String password;

    /**
     * Whether using SSL
     */
    private boolean usingSSL;

    /**
     * Constructor
     */
    public SmtpServiceProvider() {
        serverPort = DEFAULT_PORT;
        authenticate = false;
        usingSSL = false;
        setProtocolCategory(MessageProtocol.SMTP);
    }

    /**
     * Get account
     *
     * @return String
     */
    public String getAccount() {
        return account;
    }

    /**
     * Set the account
     *
     * @param account
     */
    public void setAccount(final String account) {
        checkLength(STRINGS[5], account, null, 250);
        this.account = account;
    }

    /**
     * Get domain name
     *
     * @return String
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Set domain name
     *
     * @param domainName
     */
    public void setDomainName(final String domainName) {
        this.domainName = domainName;
    }

    /**
     * Get server address
     *
     * @return String
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Set the server address
     *
     * @param serverAddress
     *            SMTP server address
     */
    public void setServerAddress(final String serverAddress) {
        checkLength(STRINGS[0], serverAddress, null, 400);
        this.serverAddress = serverAddress;
    }

    /**
     * Get password
     *
     * @return String
     */
    public String getPassword() {
        return password;
    }

    /**
     * Set password
     *
     * @param password
     */
    public void setPassword(final String password) {
        checkLength(STRINGS[1], password, null, 30);
        this.password = password;
    }

    /**
     * Get Port on the email server. If no Port is given, the default value of 25 will be used.
     *
     * @return int port number
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * Set port
     *
     * @param serverPort
     *            port for server
     */
    public void setServerPort(final int serverPort) {
        checkRange(STRINGS[4], serverPort, 1, 65535);
        this.serverPort = serverPort;
    }

    /**
     * Whether to use SSL conncetion
     *
     * @return boolean
     */
    public boolean isUsingSSL() {
        return usingSSL;
    }

    /**
     * Set whether to use SSL connection
     *
     * @param usingSSL
     *            boolean
     */
    public void setUsingSSL(final boolean usingSSL) {
        this.usingSSL = usingSSL;
    }

    /**
     * Whether need to authenticate
     *
     * @return boolean
     */
    public boolean isAuthenticate() {
        return authenticate;
    }

    /**
     * Set whether need to authenticate
     *
     * @param authenticate
     *            boolean
     */
    public void setAuthenticate(final boolean authenticate) {
        this.authenticate = authenticate;
    }

    /**
     * (non-Javadoc)
     *
     * @see com.mitebex.apex.model.engines.providers.PagerServiceProvider#checkProtocolData()
     */
    @Override
    public void checkProtocolData() {
        super.checkProtocolData();

        if (StringUtility.isEmptyString(getServerAddress())) {
            throw new AlarmPointInvalidDataException(logString(LogMessages.SMTP_EMPTY_SER_ERROR));
        }
        if (this.getServerPort() <= 0) {
            throw new AlarmPointInvalidDataException(logString(LogMessages.SMTP_INVALID_PORT_ERROR));
        }
    }

    /**
     * Get sender
     *
     * @return String
     */
    public String getSender() {
        return sender;
    }

    /**
     * Set sender
     *
     * @param sender
     *            email address.
     */
    public void setSender(final String sender) {
        checkLength(STRINGS[2], sender, null, 255);
        checkRegex(STRINGS[2], sender, STRINGS[3]);
        this.sender = sender;
    }

    /**
     * Get reply to string
     *
     * @return String
     */
    public String getReplyTo() {
        return replyTo;
    }

    /**
     * Set reply to email address
     *
     * @param replyTo
     *            String
     */
    public void setReplyTo(final String replyTo) {
        this.replyTo = replyTo;
    }
}
