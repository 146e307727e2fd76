/*
 * Holds a short alias for a target URL. Host, context and key make up the alias address, and the
 * alias also carries a parameter map and an expiry timestamp. The setters for target, host and
 * context adjust their input as it is stored. getAliasUrl joins host, context and key, and throws
 * when any of them is empty. getTargetUrl(true) appends a parameter holding the key, and
 * getQueryString writes the parameter map out in insertion order.
 */
package com.mitebex.apex.model.alias;

import com.mitebex.apex.exceptions.AlarmPointIncompleteInitializationException;
import com.mitebex.apex.model.AlarmPointModelObject;
import com.mitebex.foundation.utility.StringUtility;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLAliasImpl extends AlarmPointModelObject implements URLAlias {

    private static final long serialVersionUID = 8121513314327763397L;

    private static final String MSG_NO_KEY = "";
    private static final String MSG_MISSING_HOST = "";
    private static final String MSG_MISSING_CONTEXT = "";
    private static final String PARAM = "";

    private String targetUrl;
    private String host;
    private String key;
    private java.sql.Timestamp expiryDate;
    private Map<String, String> parameters;
    /**
     * Transient, so it is not serialised. After deserialisation it is null, and getAliasUrl throws
     * until setUrlAliasContext is called again.
     */
    private transient String urlAliasContext;

    public URLAliasImpl() {

    }

    /**
     * Convenience constructor.
     *
     * @param aTargetUrl url to run
     * @param aHostUrl url of the host
     * @param expiryInSeconds in how many seconds should the alias expire?
     */
    public URLAliasImpl(String aTargetUrl, String aHostUrl, int expiryInSeconds) {
        setTargetUrl(aTargetUrl);
        setHost(aHostUrl);
        // Expiry counts from construction time. For example, 3600 gives a timestamp one hour after
        // the constructor runs.
        setExpiryInterval(expiryInSeconds);
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * {@inheritDoc}
     */
    public void setTargetUrl(String aTargetUrl) {
        targetUrl = aTargetUrl;
        // Calls startsWith on the argument, so a null target throws. On a match exactly one
        // leading character is dropped.
        if (aTargetUrl.startsWith("")) {
            targetUrl = aTargetUrl.substring(1);
        }
    }

    public String getHost() {
        return host;
    }

    /**
     * {@inheritDoc}
     */
    public void setHost(String aHost) {
        host = aHost;
        // A null host throws here. When the host ends with the suffix, one trailing character is
        // removed before getAliasUrl appends the context.
        if (host.endsWith("")) {
            host = host.substring(0, host.length() -1);
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String aKey) {
        key = aKey;
    }

    public java.sql.Timestamp getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(java.sql.Timestamp aExpiryDate) {
        expiryDate = aExpiryDate;
    }

    public void setExpiryInterval(int expiryInSeconds) {
        Calendar date = Calendar.getInstance();
        // A negative value puts the expiry in the past. The Timestamp keeps the millisecond value
        // of the shifted calendar.
        date.add(Calendar.SECOND, expiryInSeconds);
        expiryDate = new java.sql.Timestamp(date.getTime().getTime());
    }

    public Map<String, String> getParameters() {
        // The map is created lazily as a LinkedHashMap, which keeps insertion order for
        // getQueryString. A map given to setParameters is stored as the same reference, not
        // copied.
        if (parameters == null) {
            parameters = new LinkedHashMap<String, String>();
        }
        return parameters;
    }

    public void setParameters(Map<String, String> aParameters) {
        parameters = aParameters;
    }

    public void addParameter(String aName, String aValue) {
        getParameters().put(aName, aValue);
    }

    public String removeParameter(String aName) {
        return getParameters().remove(aName);
    }

    public String getParameter(String aName) {
        return getParameters().get(aName);
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasParameters() {
        return !getParameters().isEmpty();
    }

    /**
     * {@inheritDoc}
     */
    public String getTargetUrl(boolean useParams) {
        StringBuffer target = new StringBuffer(getTargetUrl());
        // Appends only when parameters exist, and what it adds is the key, not the parameters
        // themselves. The separator written first depends on whether the target already contains
        // the marker text.
        if (useParams && !getParameters().isEmpty()) {
            if (target.indexOf("") > -1) {
                target.append("");
            } else {
                target.append("");
            }
            target.append(PARAM);
            target.append("");
            target.append(getKey());
        }
        return target.toString();
    }

    /**
     * {@inheritDoc}
     */
    public String getAliasUrl() {
        // The checks run host first, then context, then key. The first empty one chooses the
        // exception message, with emptiness judged by StringUtility.isEmptyString.
        if (StringUtility.isEmptyString(getHost())) {
            throw new AlarmPointIncompleteInitializationException(
                    MSG_MISSING_HOST);
        }
        if (StringUtility.isEmptyString(getUrlAliasContext())) {
            throw new AlarmPointIncompleteInitializationException(
                    MSG_MISSING_CONTEXT);
        }
        if (StringUtility.isEmptyString(getKey())) {
            throw new AlarmPointIncompleteInitializationException(MSG_NO_KEY);
        }
        StringBuffer alias = new StringBuffer(getHost());
        alias.append(getUrlAliasContext());
        alias.append(getKey());
        return alias.toString();
    }

    public String getUrlAliasContext() {
        return urlAliasContext;
    }

    /**
     * {@inheritDoc}
     */
    public void setUrlAliasContext(String aUrlAliasContext) {
        urlAliasContext = aUrlAliasContext;
        // Both checks test the raw argument rather than the adjusted field, so the suffix check
        // ignores any prefix just added. A null argument throws.
        if (!aUrlAliasContext.startsWith("")) {
            urlAliasContext = "" + urlAliasContext;
        }
        if (!aUrlAliasContext.endsWith("")) {
            urlAliasContext = urlAliasContext + "";
        }
    }

    public String getQueryString() {
        StringBuffer query = new StringBuffer();
        getQueryParameters(query);
        return query.toString();
    }

    /**
     * Adds all parameters to the provided aQuery StringBuffer.
     */
    private void getQueryParameters(StringBuffer aQuery) {

        Iterator<Map.Entry<String, String>> parameters = getParameters().entrySet().iterator();

        // The joiner is written only between entries. An empty map therefore yields an empty
        // string, and a single entry gets no joiner. For example, a=1 then b=2 gives a, separator,
        // 1, joiner, b, separator, 2.
        while (parameters.hasNext()) {
            Map.Entry<String, String> param = parameters.next();
            aQuery.append(param.getKey());
            aQuery.append("");
            // StringBuffer appends a null value as the text "null".
            aQuery.append(param.getValue());
            if (parameters.hasNext()) {
                aQuery.append("");
            }
        }
    }

}
