package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.exceptions.AlarmPointInvalidDataException;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.foundation.utility.StringUtility;

/**
 * SNPP Service Provider
 *
 */
public class SnppServiceProvider extends PagerServiceProvider implements QueryableProvider {

    private static final long serialVersionUID = 4063864886969894261L;

    private static final String[] STRINGS;
    static {
        String[] strings = new String[4];
        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
        STRINGS = strings;
    }

    /**
     * Default port
     */
    private static final int DEFAULT_PORT = 444;

    /**
     * Default poll interval in seconds
     */
    private static final int DEFAULT_POLL_INTERVAL = 60;

    /**
     * Default poll period in seconds
     */
    private static final int DEFAULT_POLL_PERIOD = 3600;

    /**
     * Number of seconds between polling for responses
     */
    private int pollFrequency = DEFAULT_POLL_INTERVAL;

    /**
     * Server Address
     */
    private String serverIp;

    /**
     * Server Port
     */
    private int serverPort = DEFAULT_PORT;

    /**
     * account
     */
    private String account;

    /**
     * password
     */
    private String password;

    /**
     * Duration of poll period in seconds
     */
    private int defaultPollPeriod = DEFAULT_POLL_PERIOD;

    /**
     * Whether send and receive pager
     */
    private boolean twoWay;

    /**
     * Whether to support multiple message send
     */
    private boolean supportMultipleMessages;

    /**
     * Constructor
     */
    public SnppServiceProvider() {
        twoWay = true;
        setProtocolCategory(MessageProtocol.SNPP);
    }

    /**
     * Get account
     *
     * @return sting
     */
    public String getAccount() {
        return account;
    }

    /**
     * Set account
     *
     * @param account
     *            String
     */
    public void setAccount(final String account) {
        checkLength(STRINGS[0], account, null, 100);
        this.account = account;
    }

    /**
     * Get server address
     *
     * @return String
     */
    public String getServerAddress() {
        return serverIp;
    }

    /**
     * Set msg server Ip address
     *
     * @param serverIp
     *            msg server Ip address
     */
    public void setServerIp(final String serverIp) {
        checkLength(STRINGS[3], serverIp, null, 100);
        this.serverIp = serverIp;
    }

    /**
     * Get server Ip
     *
     * @return String
     */
    public String getServerIp() {
        return this.serverIp;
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
     *            String
     */
    public void setPassword(final String password) {
        checkLength(STRINGS[2], password, null, 30);
        this.password = password;
    }

    /**
     * Get port
     *
     * @return int
     */
    public int getServerPort() {
        return serverPort;
    }

    /**
     * Set port
     *
     * @param serverPort
     *            int
     */
    public void setServerPort(final int serverPort) {
        checkRange(STRINGS[1], serverPort, 1, 65535);
        this.serverPort = serverPort;
    }

    /**
     * Get poll frequency
     *
     * @return int
     */
    @Override
    public int getPollFrequency() {
        return pollFrequency;
    }

    /**
     * Set poll frequency
     *
     * @param pollFrequency
     *            int
     */
    @Override
    public void setPollFrequency(final int pollFrequency) {
        this.pollFrequency = pollFrequency;
    }

    /**
     * Whether send and receive pager
     *
     * @return boolean
     */
    public boolean isTwoWay() {
        return twoWay;
    }

    /**
     * Set whether send and receive pager
     *
     * @param twoWay
     *            boolean
     */
    public void setTwoWay(final boolean twoWay) {
        this.twoWay = twoWay;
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
            throw new AlarmPointInvalidDataException(logString(LogMessages.SNPP_EMPTY_SER_ERROR));
        }
        if (getServerPort() <= 0) {
            throw new AlarmPointInvalidDataException(logString(LogMessages.SNPP_INVALID_PORT_ERROR));
        }
        if (getPollFrequency() < DEFAULT_MIN_POLL_INTERVAL) {
            logWarn(LogMessages.GEN_INVALID_POLL_INTERVAL_ERROR, getPollFrequency(), DEFAULT_MIN_POLL_INTERVAL,
                    DEFAULT_POLL_INTERVAL);
            setPollFrequency(DEFAULT_POLL_INTERVAL);
        }
        if (getDefaultPollPeriod() < DEFAULT_MIN_POLL_PERIOD) {
            logWarn(LogMessages.GEN_INVALID_POLL_PERIOD_ERROR, getDefaultPollPeriod(), DEFAULT_MIN_POLL_PERIOD,
                    DEFAULT_POLL_PERIOD);
            setDefaultPollPeriod(DEFAULT_POLL_PERIOD);
        }
    }

    /**
     * Get default poll period
     *
     * @return int
     */
    @Override
    public int getDefaultPollPeriod() {
        return defaultPollPeriod;
    }

    /**
     * Set default poll period in seconds
     *
     * @param defaultPollPeriod
     *            int
     */
    @Override
    public void setDefaultPollPeriod(final int defaultPollPeriod) {
        this.defaultPollPeriod = defaultPollPeriod;
    }

    /**
     * Whether to support multiple message send together
     *
     * @return boolean
     */
    public boolean isSupportMultipleMessages() {
        return supportMultipleMessages;
    }

    /**
     * Set support multiple message send
     *
     * @param supportMultipleMessages
     *            boolean
     */
    public void setSupportMultipleMessages(final boolean supportMultipleMessages) {
        this.supportMultipleMessages = supportMultipleMessages;
    }
}
