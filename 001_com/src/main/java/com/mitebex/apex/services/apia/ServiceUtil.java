/*
 * Builds, validates and splits service IDs of the form "domain|name", using a single '|' as the
 * delimiter. getServiceID rejects empty parts or parts containing the delimiter before joining the
 * trimmed parts. isServiceID accepts only strings with exactly one delimiter and non-empty text on
 * both sides, and the two getters rely on it before splitting. getDomainFromClientID applies the
 * same format to client IDs.
 */
package com.mitebex.apex.services.apia;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.exceptions.AlarmPointNullArgumentException;
import com.mitebex.foundation.utility.StringUtility;

public class ServiceUtil
{
  private static final char ID_DELIM = '|';
  private static final String clientIdNullMessage = "";

  public static String getServiceID(String domain, String name) { boolean flag = LogMessages.z;
    // The exception to raise is built up front and handed to StringUtility.checkEmptyString for
    // the empty case.
    StringUtility.checkEmptyString(domain, new AlarmPointInvalidArgumentException(LogMessages.EMPTY_DOMAIN.getLogMessage()));
    StringUtility.checkEmptyString(name, new AlarmPointInvalidArgumentException(LogMessages.EMPTY_NAME.getLogMessage()));

    // The delimiter check runs on the untrimmed text, and a second '|' would make the ID
    // impossible to split back into its parts.
    if (domain.indexOf('|') != -1) {
      throw new AlarmPointInvalidArgumentException(LogMessages.DOMAIN_HAS_DELIM.getLogMessage(new Object[] { domain, Character.valueOf('|') }));
    }

    if (name.indexOf('|') != -1) {
      throw new AlarmPointInvalidArgumentException(LogMessages.NAME_HAS_DELIM.getLogMessage(new Object[] { name, Character.valueOf('|') }));
    }

    // Capacity is the untrimmed lengths plus one for the delimiter, which is enough after
    // trimming. For example, (" ops ", "page") gives "ops|page".
    StringBuffer buf = new StringBuffer(domain.length() + name.length() + 1);
    buf.append(domain.trim());
    buf.append('|');
    buf.append(name.trim());
    String serviceID = buf.toString();
    if (flag)
      AlarmPointObject.z = !AlarmPointObject.z;
    return serviceID; } 
  public static String getDomainFromServiceID(String serviceID) {
    if (!isServiceID(serviceID)) {
      throw new AlarmPointInvalidArgumentException(LogMessages.MALFORMED_SERVICE_ID.getLogMessage(new Object[] { serviceID, Character.valueOf('|') }));
    }

    // isServiceID has already guaranteed one delimiter, so the text before it is the whole domain.
    return serviceID.substring(0, serviceID.indexOf('|')).trim(); } 
  public static String getNameFromServiceID(String serviceID) {
    if (!isServiceID(serviceID)) {
      throw new AlarmPointInvalidArgumentException(LogMessages.MALFORMED_SERVICE_ID.getLogMessage(new Object[] { serviceID, Character.valueOf('|') }));
    }

    return serviceID.substring(serviceID.indexOf('|') + 1).trim(); } 
  public static boolean isServiceID(String serviceID) {
    if (serviceID == null) {
      return false;
    }

    int serviceDelimPosition = serviceID.indexOf('|');
    int checkForAnotherServiceDelimPosition = serviceID.lastIndexOf('|');
    // Equal first and last positions mean exactly one delimiter. For example, "a|b|c" gives 1 and
    // 3 and is rejected.
    if ((serviceDelimPosition == -1) || (serviceDelimPosition != checkForAnotherServiceDelimPosition))
    {
      return false;
    }

    String domain = serviceID.substring(0, serviceDelimPosition);
    String name = serviceID.substring(serviceDelimPosition + 1);

    if (StringUtility.isEmptyString(domain)) {
      return false;
    }
    if (StringUtility.isEmptyString(name)) {
      return false;
    }
    return true; } 
  public static String getDomainFromClientID(String clientID) {
    // A null client ID gets a null-argument error rather than the malformed-ID error that
    // getDomainFromServiceID would raise.
    if (clientID == null)
      throw new AlarmPointNullArgumentException(clientIdNullMessage);

    return getDomainFromServiceID(clientID);
  }
}
