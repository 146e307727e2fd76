/*
 * Creates, persists and resolves URL aliases. Plain aliases are built and saved through the
 * URLAliasDAO. REB aliases pack a device notification id and a parameter string into a key that is
 * encrypted with the injected SymmetricCipher, URL-encoded and optionally suffixed with a
 * delimiter and checksum. getURLAliasByKeyForREB reverses those steps and then loads the
 * notification, device and owner through NotificationService to fill in parameters. Response
 * aliases put the encrypted parameters into a redirect target URL, and getResponseURLAliasByKey
 * checks the checksum and decrypts such a key.
 */
package com.mitebex.apex.services.alias;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.dao.URLAliasDAO;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.Recipient;
import com.mitebex.apex.model.alias.URLAlias;
import com.mitebex.apex.model.alias.URLAliasImpl;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.services.LogMessages;
import com.mitebex.apex.services.node.NotificationService;
import com.mitebex.foundation.security.SymmetricCipher;
import com.mitebex.foundation.utility.StringUtility;
import com.quabelor.reb.helper.NullUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public class URLAliasServiceImpl  extends AlarmPointObject implements URLAliasService {

  public URLAliasDAO getUrlAliasDAO() {
    return urlAliasDAO;
  }

  public void setUrlAliasDAO(URLAliasDAO urlAliasDAO) {
    this.urlAliasDAO = urlAliasDAO;
  }

  public URLAlias createURLAlias(String host, String targetURL, int status) {
    
    URLAlias urlAlias = new URLAliasImpl(host, targetURL, status);
    saveOrUpdateURLAlias(urlAlias);
    return urlAlias;
  }
  /**
   * A null parameter map is allowed. Entries whose key StringUtility reports as empty are skipped,
   * and the context and parameters are set before the single save.
   */
  public URLAlias createURLAlias(String host, String targetURL, int status, String context, Map<String, String> parameters) {

    URLAlias urlAlias = new URLAliasImpl(host, targetURL, status);
    urlAlias.setUrlAliasContext(context);
    if (parameters != null) {
      for (Map.Entry<String, String> parameter : parameters.entrySet()) {
        if (!StringUtility.isEmptyString(parameter.getKey())) {
          urlAlias.addParameter(parameter.getKey(), parameter.getValue());
        }
      }
    }
    saveOrUpdateURLAlias(urlAlias);
    return urlAlias;
  }

  /**
   * Inside the plaintext this delimiter separates the notification id from the parameters; after
   * encoding it separates the key from its checksum.
   */
  private static char REB_PARAMETER_DELIMITER = ';';
  private static String CHECKSUM_ENCODING = ""; //NONNLS
  private static String URL_ENCODING = ""; //NONNLS
  /**
   * Builds the key as id, delimiter, params. For example, id 42 and params "a=1" give "42;a=1",
   * which is then encrypted, URL-encoded and, when enabled, followed by ";" and the checksum. Only
   * the host and key are set, and the alias is not saved here.
   */
  public URLAlias createURLAliasForREB(String host, long deviceNotificationId, String params) {

    URLAliasImpl urlAlias = new URLAliasImpl();
    urlAlias.setHost(host);

    try {

      String key = String.valueOf(deviceNotificationId) + REB_PARAMETER_DELIMITER + params;

      key = getCipher().encrypt(key);
      // URL encoding escapes ';', so the delimiter appended after this step is the only raw one in
      // the key, which is what lets the decoder split on lastIndexOf.
      key = URLEncoder.encode(key, URL_ENCODING);

      if (isAddChecksum()) {
        // The checksum is taken over the URL-encoded key, the same text the decoder validates
        // before URL decoding.
        String checksum = StringUtility.getChecksum(key, CHECKSUM_ENCODING);
        key += REB_PARAMETER_DELIMITER + checksum;
      }
      urlAlias.setKey(key);

    } catch (com.mitebex.foundation.security.SymmetricCipherException e) {
      throw new RuntimeException(e);

    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

    return urlAlias;
  }
  /**
   * The target URL is host, REQUEST_REDIRECT, path, REQUEST_REDIRECT_PARAMETER, then the encoded
   * parameters with an optional delimiter and checksum. Only the target URL is set, and the alias
   * is not saved here.
   */
  public URLAlias createURLAliasForResponse(String host, String path, String params) {

    URLAliasImpl urlAlias = new URLAliasImpl();
    try {

      StringBuffer buffer = new StringBuffer(host);
      String key = getCipher().encrypt(params);
      String urlEncode = URLEncoder.encode(key, URL_ENCODING);

      // The checksum covers the encrypted key before URL encoding
      if (isAddChecksum()) {
        String checksum = StringUtility.getChecksum(key, CHECKSUM_ENCODING);
        urlEncode += REB_PARAMETER_DELIMITER + checksum;
      }
      buffer.append(REQUEST_REDIRECT);
      buffer.append(path);
      buffer.append(REQUEST_REDIRECT_PARAMETER);
      buffer.append(urlEncode);
      urlAlias.setTargetUrl(buffer.toString());
    }

    catch (com.mitebex.foundation.security.SymmetricCipherException e) {
      throw new RuntimeException(e);

    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }

    return urlAlias;
  }


  public URLAlias getURLAlias(Long id) {
    return getUrlAliasDAO().getURLAlias(id);
  }

  public URLAlias getURLAliasByKey(String key) {
    return getUrlAliasDAO().getURLAlias(key);
  }

  public URLAlias getURLAliasByKeyForREB(String encodedKey) {

    NullUtil.assertNotNull(encodedKey, KEY);

    try {

      //If the one checksum is wrong then the rest of the UrlAlias is not to be trusted
      int checkSumIndex = encodedKey.lastIndexOf(REB_PARAMETER_DELIMITER);
      // When a delimiter is present, the checksum is verified even if addChecksum is false. When
      // it is absent, the key is rejected only if checksums are required.
      String keyWithoutChecksum = checkSumIndex == -1 ? encodedKey : encodedKey.substring(0, checkSumIndex);

      if (checkSumIndex != -1) {
        String checksum = encodedKey.substring(checkSumIndex + 1); // Skip the delimiter
        if (!StringUtility.isValidChecksum(keyWithoutChecksum, CHECKSUM_ENCODING, checksum)) {
          throw new IllegalArgumentException(logString(LogMessages.URLALIAS_CHECKSUM_FAILED,
                                                       encodedKey));
        }
      } else if (isAddChecksum()) {
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_CHECKSUM_FAILED,
                                                     encodedKey));
      }

      // The steps mirror createURLAliasForREB in reverse: URL-decode, then decrypt.
      String encryptedKey = URLDecoder.decode(keyWithoutChecksum, URL_ENCODING);
      String key = getCipher().decrypt(encryptedKey);
      // The plaintext is split at the first delimiter, so parameters may themselves contain ';'.
      // For example, "42;a=1;b=2" gives id "42" and params "a=1;b=2".
      int deviceNotificationIdDelimiter = key.indexOf(REB_PARAMETER_DELIMITER);
      if (deviceNotificationIdDelimiter == -1) {
        String[] values = key.split(String.valueOf(REB_PARAMETER_DELIMITER), 2);
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_INCORRECT_ENCODING,
                                                     encodedKey, key));
      }
      String deviceNotificationIdStr = key.substring(0, deviceNotificationIdDelimiter);
      String params = key.substring(deviceNotificationIdDelimiter + 1);

      URLAliasImpl urlAlias = new URLAliasImpl();
      urlAlias.addParameter(DEVICE_NOTIFICATION_ID, deviceNotificationIdStr);
      urlAlias.addParameter(PARAMETERS, params);

      // A non-numeric id makes Long.parseLong throw NumberFormatException, which is not caught
      // here. The notification, its device and the device owner are then checked in that order,
      // and each missing one is reported as an IllegalArgumentException with its own log message.
      DeviceNotification deviceNotification = getNotificationService().getDeviceNotification(Long.parseLong(deviceNotificationIdStr));
      if (deviceNotification == null) {
        //Device notification not found
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_UNKNOWN_NOTIFICATION,
                                                     encodedKey, key));
      }
      Device device = deviceNotification.getDevice();
      if (device == null) {
        //Device not found
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_NO_DEVICE, encodedKey,
                                                     key));
      }
      Recipient recipient = device.getOwner();
      if (recipient == null) {
        //Validation error - device with no owner
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_NO_OWNER, encodedKey,
                                                     key));
      }

      // These parameters are added only after every lookup has succeeded. The returned alias is
      // built from the key alone and is not loaded from or saved to the DAO.
      urlAlias.addParameter(COMPANY_NAME, deviceNotification.getCompanyName());
      urlAlias.addParameter(OWNER_NAME, recipient.getTargetName());
      urlAlias.addParameter(RECIPIENT_ID, String.valueOf(recipient.getId()));
      urlAlias.addParameter(DEVICE_TYPE, deviceNotification.getDevice().getType().toString());

      return urlAlias;
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    } catch (com.mitebex.foundation.security.SymmetricCipherException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Applies the same checksum rules as getURLAliasByKeyForREB, then decrypts the remaining text
   * and returns it as the single response parameter, without any notification lookup.
   */
  public URLAlias getResponseURLAliasByKey(String encodedKey) {

    NullUtil.assertNotNull(encodedKey, KEY);

    try {

      //If the one checksum is wrong then the rest of the UrlAlias is not to be trusted
      int checkSumIndex = encodedKey.lastIndexOf(REB_PARAMETER_DELIMITER);
      String keyWithoutChecksum = checkSumIndex == -1 ? encodedKey : encodedKey.substring(0, checkSumIndex);

      if (checkSumIndex != -1) {
        String checksum = encodedKey.substring(checkSumIndex + 1); // Skip the delimiter
        if (!StringUtility.isValidChecksum(keyWithoutChecksum, CHECKSUM_ENCODING, checksum)) {
          throw new IllegalArgumentException(logString(LogMessages.URLALIAS_CHECKSUM_FAILED,
                                                       encodedKey));
        }
      } else if (isAddChecksum()) {
        throw new IllegalArgumentException(logString(LogMessages.URLALIAS_CHECKSUM_FAILED,
                                                     encodedKey));
      }

      String key = getCipher().decrypt(keyWithoutChecksum);

      URLAliasImpl urlAlias = new URLAliasImpl();
      urlAlias.addParameter(RESPONSE_PARAMETERS, key);

      return urlAlias;
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    } catch (com.mitebex.foundation.security.SymmetricCipherException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Both createURLAlias overloads persist through this method.
   */
  public void saveOrUpdateURLAlias(URLAlias urlAlias) {
    getUrlAliasDAO().saveOrUpdate(urlAlias);
  }

  public boolean isURLAliasKeyUnique(String key, Long id) {
    return getUrlAliasDAO().isURLAliasKeyUnique(key, id);
  }

  public void deleteExpiredAliases() {
    logDebug(LogMessages.DELETE_EXPIRED_ALIAS);
    getUrlAliasDAO().deleteExpiredAliases();
  }

  private URLAliasDAO urlAliasDAO;

  private SymmetricCipher cipher;
  /**
   * Both injected collaborators are rejected when null at injection time. Their private getters
   * only assert this, and that check runs only when assertions are enabled.
   */
  public void setCipher(SymmetricCipher cipher) {
    NullUtil.assertNotNull(cipher, CIPHER);
    this.cipher = cipher;
  }

  private SymmetricCipher getCipher() {
    assert cipher != null;
    return cipher;
  }

  private NotificationService notificationService;
  public void setNotificationService(NotificationService notificationService) {
    NullUtil.assertNotNull(notificationService, NOTIFICATIONSERVICE);
    this.notificationService = notificationService;
  }

  private NotificationService getNotificationService() {
    assert notificationService != null;
    return notificationService;
  }

  /**
   * The flag defaults to true, so encoders append a checksum and decoders reject keys that lack
   * one unless it is switched off.
   */
  private boolean addChecksum = true;
  public void setAddChecksum(boolean addChecksum) {
    this.addChecksum = addChecksum;
  }

  private boolean isAddChecksum() {
    return addChecksum;
  }

  private static final String DEVICE_NOTIFICATION_ID = ""; //NONNLS
  private static final String RECIPIENT_ID = ""; //NONNLS
  private static final String PARAMETERS = ""; //NONNLS
  private static final String RESPONSE_PARAMETERS = ""; //NONNLS
  private static final String OWNER_NAME = ""; //NONNLS
  private static final String COMPANY_NAME = ""; //NONNLS
  private static final String DEVICE_TYPE = ""; //NONNLS
  private static final String NOTIFICATIONSERVICE = ""; //NONNLS
  private static final String CIPHER = "";
  private static final String KEY = "";
  private static final String REQUEST_REDIRECT = "";
  private static final String REQUEST_REDIRECT_PARAMETER = "";
}
