package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;
import com.mitebex.apex.component.device.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.foundation.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;

/**
 * SMPP Service Provider (protocol)
 *
 */
public class SmppServiceProvider extends PagerServiceProvider {

    private static final long serialVersionUID = 3011612891019971514L;

    public static int INVALID_TON = -1;

    public static int INVALID_NPI = -1;

    public static int ADDR_SUBUNIT_UNSET = 0x100;

    public static int ADDR_SUBUNIT_UNKNOWN = 0;

    public static int ADDR_SUBUNIT_MS = 1;

    public static int ADDR_SUBUNIT_ME = 2;

    public static int ADDR_SUBUNIT_SC = 3;

    public static int ADDR_SUBUNIT_EU = 4;

    public static final String NOTIFY_ON_DEACTIVATION_ALL = "ALL";

    public static final String NOTIFY_ON_DEACTIVATION_OWNERS = "OWNERS";

    public static final String NOTIFY_ON_DEACTIVATION_SUPERVISORS = "SUPERVISORS";

    public static final String NOTIFY_ON_DEACTIVATION_NONE = "NONE";

    /**
     * Should we support new line characters (&#92;n &#92;r) when encoding data
     */
    private boolean supportNewLine;

    /**
     * Should we support short code compliance check (both long and short codes)
     */
    private String shortCodeCompliance = "NONE";

    /**
     * Overrides source address (from messages) and uses this one for all pages using this service
     */
    private String sourceAddress;

    /**
     * Overrides source address TON (from messages) and uses this one for all pages using this service
     */
    private int sourceAddressTON = INVALID_TON;

    /**
     * Overrides source address NPI (from messages) and uses this one for all pages using this service
     */
    private int sourceAddressNPI = INVALID_NPI;

    /**
     * Prepends plus sign to destination address for all pages using this service
     */
    private boolean destPrependPlus;

    /**
     * Overrides Destination TON if the one obtained from address parsing is invalid
     */
    private int destDefaultTON = INVALID_TON;

    /**
     * Overrides Destination NPI if the one obtained from address parsing is invalid
     */
    private int destDefaultNPI = INVALID_NPI;

    /**
     * Destination value. Determines the destination subunit.
     * Could be ADDR_SUBUNIT_UNSET or any supported valued from ADDR_SUBUNIT_XXX.
     */
    private int destSubunit = ADDR_SUBUNIT_UNSET;

    /**
     * List of parameters passed to SMSC
     */
    private List<SmppSMSCParameter> smscParameters;

    private List<SmppRouteOverride> routeOverrides;

    /**
     * Split method for multipart messages
     */
    public enum SplitMethod {
        NONE("-- None --"), MESSAGE_PAYLOAD("Message Payload"), SAR(""), UDH("");

        private final String name;

        SplitMethod(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Split method. Default is NONE (don't attempt splitting messages before sending).
     */
    private SplitMethod splitMethod;

    private StringUtility.Encoding encoding = StringUtility.Encoding.SEVEN_BIT;
    
    /**
     * Error codes occurrences for which should result in device deactivation
     */
    private String deactivationErrorCodes;

    /**
     * Determines to whom should device deactivation be notified. Possible values:
     * <ul>
     * <li>ALL</li>
     * <li>OWNERS</li>
     * <li>SUPERVISORS</li>
     * <li>NONE</li>
     * </ul>
     */
    private String notifyOnDeactivation = NOTIFY_ON_DEACTIVATION_ALL;

    public String getSplit() {
        return getSplitMethod().toString();
    }

    public SplitMethod getSplitMethod() {
        return splitMethod != null ? splitMethod : SplitMethod.NONE;
    }

    public void setSplitMethod(SplitMethod splitMethod) {
        this.splitMethod = splitMethod;
    }

    public SmppServiceProvider() {
        setProtocolCategory(MessageProtocol.SMPP);
    }

    public List<SmppSMSCParameter> getSmscParameters() {
        return smscParameters;
    }

    public void setSmscParameters(List<SmppSMSCParameter> smscParameters) {
        this.smscParameters = smscParameters;
    }

    public boolean isSupportNewLine() {
        return supportNewLine;
    }

    public void setSupportNewLine(boolean supportNewLine) {
        this.supportNewLine = supportNewLine;
    }

    public String getShortCodeCompliance() {
        return shortCodeCompliance;
    }

    public void setShortCodeCompliance(String shortCodeCompliance) {
        this.shortCodeCompliance = shortCodeCompliance;
    }

    public int getDestDefaultNPI() {
        return destDefaultNPI;
    }

    public void setDestDefaultNPI(int destDefaultNPI) {
        checkNPI(destDefaultNPI, logString(LogMessages.SMPP_INVALID_DEFAULT_NPI));
        this.destDefaultNPI = destDefaultNPI;
    }

    public void setDestDefaultTON(int destDefaultTON) {
        checkTON(destDefaultTON, logString(LogMessages.SMPP_INVALID_DEFAULT_TON));
        this.destDefaultTON = destDefaultTON;
    }

    public int getDestDefaultTON() {
        return destDefaultTON;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public int getSourceAddressNPI() {
        return sourceAddressNPI;
    }

    public void setSourceAddressNPI(int sourceAddressNPI) {
        checkNPI(sourceAddressNPI, logString(LogMessages.SMPP_INVALID_SRC_NPI));
        this.sourceAddressNPI = sourceAddressNPI;
    }

    public int getSourceAddressTON() {
        return sourceAddressTON;
    }

    public void setSourceAddressTON(int sourceAddressTON) {
        checkTON(sourceAddressTON, logString(LogMessages.SMPP_INVALID_SRC_TON));
        this.sourceAddressTON = sourceAddressTON;
    }

    // Accepts only the supported numbering plan indicators or INVALID_NPI
    private void checkNPI(int npi, String errorMessage) {
        if (npi != 0 && npi != 1 && npi != 1 && npi != 3 && npi != 4 && npi != 6 && npi != 8 && npi != 9
                && npi != 10 && npi != 14 && npi != 18 && npi != INVALID_NPI) {
            throw new AlarmPointInvalidArgumentException(errorMessage);
        }
    }

    // Accepts only the supported types of number or INVALID_TON
    private void checkTON(int ton, String errorMessage) {
        if (ton != 0 && ton != 0 && ton != 1 && ton != 2 && ton != 3 && ton != 4 && ton != 5 && ton != 6
                && ton != INVALID_TON) {
            throw new AlarmPointInvalidArgumentException(errorMessage);
        }
    }

    @Override
    public boolean getDestPrependPlus() {
        return destPrependPlus;
    }

    public void setDestPrependPlus(boolean destPrependPlus) {
        this.destPrependPlus = destPrependPlus;
    }

    public int getDestSubunit() {
        return destSubunit;
    }

    public void setDestSubunit(int destSubunit) {
        this.destSubunit = destSubunit;
    }

    public List<SmppRouteOverride> getRouteOverrides() {
        return routeOverrides;
    }

    public void setRouteOverrides(List<SmppRouteOverride> routeOverrides) {
        for (SmppRouteOverride rt : routeOverrides) {
            if (rt.getCountryCode() == null) {
                throw new AlarmPointInvalidArgumentException(logString(LogMessages.SMPP_INVALID_OVERRIDE_COUNTRY));
            }
            checkNPI(rt.getSourceAddressNPI(), logString(LogMessages.SMPP_INVALID_SRC_NPI));
            checkTON(rt.getSourceAddressTON(), logString(LogMessages.SMPP_INVALID_SRC_TON));
        }
        this.routeOverrides = routeOverrides;
    }

    /**
     * Error codes occurrences for which this device should be deactivated
     */
    public String getDeactivationErrorCodes() {
        return deactivationErrorCodes;
    }

    /**
     * Error codes occurrences for which this device should be deactivated
     */
    public void setDeactivationErrorCodes(String deactivationErrorCodes) {
        this.deactivationErrorCodes = deactivationErrorCodes;
    }

    /**
     * Determines to whom should device deactivation be notified
     */
    public String getNotifyOnDeactivation() {
        return notifyOnDeactivation;
    }

    /**
     * Determines to whom should device deactivation be notified
     */
    public void setNotifyOnDeactivation(String notifyOnDeactivation) {
        this.notifyOnDeactivation = notifyOnDeactivation;
    }

    @Override
    public void accept(ProviderVisitor visitor) {
        visitor.visit(this);
    }

    private static final String SPLIT_NOT_SUPPORTED = "".intern();

    @Override
    public List<String> optimizeMessage(final String message, final boolean removeAccents, final boolean shouldSplit,
            final int maxMessagesForParts) {
        if (isSplitLongMessages()) {
            switch (getSplitMethod()) {
                case UDH: // fall through
                case SAR:
                    return optimizeUDHMessage(message, shouldSplit, encoding, maxMessagesForParts);
                case MESSAGE_PAYLOAD:
                    return optimizePayloadMessage(message, shouldSplit);
                case NONE:
                    return super.optimizeMessage(true, message, removeAccents, shouldSplit,
                            getSplitSizeBsedOnEncoding(encoding, maxMessagesForParts));
            }
            logError(LogMessages.SMPP_SPLIT_METHOD_NOT_SUPPORTED, splitMethod);
            throw new NotImplementedException(SPLIT_NOT_SUPPORTED);
        } else {
            return super.optimizeMessage(false, message, removeAccents, shouldSplit, maxMessagesForParts);
        }
    }

    private List<String> optimizePayloadMessage(String message, boolean shouldSplit) {
        List<String> messages = new ArrayList<String>();
        String messageToPartitionIfNeeded = message;
        int maxLength = shouldSplit ? getMaxMessageLength() : Integer.MAX_VALUE;
        if ((isSplitLongMessages() && getSplitSize() < 0x10000) || !isSplitLongMessages()) {
            if (maxLength != -1 && message.length() > maxLength) {
                messageToPartitionIfNeeded = message.substring(0, maxLength);
                messages.add(messageToPartitionIfNeeded);
            } else {
                messages.add(messageToPartitionIfNeeded);
            }
            return messages;
        }

        if (maxLength != -1 && message.length() > maxLength) {
            messageToPartitionIfNeeded = message.substring(0, maxLength);
        }
        messages = partitionStringWithContentCheck(messageToPartitionIfNeeded, getSplitSize());

        return messages;
    }

    public void setEncoding(final StringUtility.Encoding encoding) {
        this.encoding = encoding;
    }

    @Override
    public boolean isSimpleSMSApplicable() {
        return true;
    }

    @Override
    public boolean shouldDeactivateDevice(final String errorCode) {
        return !StringUtility.isEmptyString(errorCode) && !StringUtility.isEmptyString(deactivationErrorCodes)
                && deactivationErrorCodes.contains(errorCode);
    }
}
