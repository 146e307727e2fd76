package com.mitebex.apex.model.alias;

import java.util.Map;

/** A short alias URL that stands for a target URL with parameters, until it expires. */
public interface URLAlias
{
    long getId();

    String getTargetUrl();

    void setTargetUrl(String aTargetUrl);

    String getHost();

    void setHost(String aHost);

    String getKey();

    void setKey(String aKey);

    java.sql.Timestamp getExpiryDate();

    void setExpiryDate(java.sql.Timestamp aExpiryDate);

    void setExpiryInterval(int expiryInSeconds);

    Map<String, String> getParameters();

    void setParameters(Map<String, String> aParameters);

    void addParameter(String aName, String aValue);

    String removeParameter(String aName);

    String getParameter(String aName);

    boolean hasParameters();

    String getTargetUrl(boolean useParams);

    String getAliasUrl();

    String getUrlAliasContext();

    void setUrlAliasContext(String aUrlAliasContext);

    String getQueryString();
}
