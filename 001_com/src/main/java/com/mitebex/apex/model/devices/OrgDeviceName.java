package com.mitebex.apex.model.devices;

import com.mitebex.apex.exceptions.AlarmPointIncompleteInitializationException;
import com.mitebex.apex.model.AlarmPointAuditableModelObject;
import com.mitebex.apex.model.LogMessages;
import com.mitebex.apex.model.location.Organization;
import com.mitebex.foundation.type.DSCacheProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * The OrgDeviceName class is used to track the same device names used within
 * the Organization.
 */
public class OrgDeviceName
        extends AlarmPointAuditableModelObject
        implements Comparable, DeviceName {

    private static final long serialVersionUID = 8826516262930256962L;
    protected String lowerName;
    protected String name;
    protected String description;
    private StandardDeviceName standardDeviceName;
    protected DeviceType type;
    private Organization organization;
    private Set<String> domainsList;
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public OrgDeviceName() { }

    public OrgDeviceName(Organization organization) {
        setOrganization(organization);
    }

    public OrgDeviceName(Organization organization, String name) {
        setOrganization(organization);
        setType(DeviceType.convertToDeviceType(name));
    }

    public OrgDeviceName(StandardDeviceName stdDeviceName,
                         Organization organization) {
        setOrganization(organization);
        setStandardDeviceName(stdDeviceName);
        setName(stdDeviceName.getName());
        setDescription(stdDeviceName.getDescription());
        setType(stdDeviceName.getType());
    }

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void setStandardDeviceName(StandardDeviceName standardDeviceName) {
        this.standardDeviceName = standardDeviceName;
    }

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    /**
     * Compares this object with the specified object to determine their
     * relative order.
     *
     *@return a negative value if this object is less than passed in argument
     *0 if the object are the same
     * a positive value if this object is greater than the passed in object.
     *@throws ClassCastException if the passed in object is null or not an
     * OrgDeviceName
     */
    @Override
    public int compareTo(Object obj) {
        if (obj == null) {
            throw new ClassCastException(logString(
                    LogMessages.INVALID_COMPARE));
        }

        int order = 0;

        if ((getOrganization() instanceof DSCacheProxy)
                || (((OrgDeviceName) obj).getOrganization() instanceof
                        DSCacheProxy)) {
            order = (int) (getOrganization().getId()
                    - ((OrgDeviceName) obj).getOrganization().getId());
        } else if (getOrganization() != null
                && ((OrgDeviceName) obj).getOrganization() != null) {
            order = getOrganization()
                    .compareTo(((OrgDeviceName) obj).getOrganization());
        }

        if (order == 0) {
            order = getName().compareToIgnoreCase(((OrgDeviceName) obj).
                    getName());
        }

        return order;
    }

    public StandardDeviceName getStandardDeviceName() {
        return standardDeviceName;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name
     */
    @Override
    public void setName(String name) {
        checkLength(TEXTS[2], name, null, 100);
        checkRegex(TEXTS[2],
                name, TEXTS[1]);

        if (name.indexOf("") != -1) {
            throw new AlarmPointIncompleteInitializationException(
                    logString(LogMessages.DEVICE_INVALID_NAME));
        }

        this.name = name;

        setLowerName(name);
    }

    public String getLowerName() {
        return getName().toLowerCase();
    }

    public void setLowerName(String name) {
        this.lowerName = name.toLowerCase();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String val) {
        checkLength(TEXTS[3], val, null, 100);
        description = val;
    }

    /**
     * Returns the type of this OrgDeviceName.
     *
     * @return type.  If the type is null, the type of the corresponding
     * StandardDeviceName will be returned.
     */
    @Override
    public DeviceType getType() {
        DeviceType type = this.type;
        if (type == null
                && getStandardDeviceName() != null) {
            type = getStandardDeviceName().getType();
        }
        return type;
    }

    @Override
    public void setType(DeviceType type) {
        this.type = type;
    }

    /**
     * Returns the String type name for this OrgDeviceName.
     *
     * @return String
     */
    @Override
    public String getTypeName() {
        return getType().toString();
    }

    /**
     * Return all domains as a string, joined with the given separator.
     * @return
     */
    private String formatDomainsList(String separator) {
        String domainString = "";

        if (domainsList != null) {
            domainString = StringUtils.join(domainsList.toArray(), separator);
        }

        return domainString;
    }

    /**
     * Return all domains as a string joined with the domain separator.
     * @return
     */
    public String getDomains() {
        return formatDomainsList("");
    }

    /**
     * Return a limited in length string of domains. If the string is more
     * than 75 characters long, the string will be truncated and a suffix will
     * be added to the end of the string.
     * @return limited domains
     */
    public String getLimitedDomains() {
        int limit = 75;
        String allowed = "";

        String domains = getDomains();
        if (domains.length() > limit) {
            allowed = domains.substring(0, limit);

            if (allowed.indexOf("") > 0) {
                allowed = allowed.substring(0, allowed.lastIndexOf(
                        ""));
            }

            allowed = allowed + TEXTS[0];
        } else {
            allowed = domains;
        }

        return allowed;
    }

    /**
     * Set domains. Input is a string with domains joined by the domain
     * separator. Trim the domain on addition.
     * @param domains
     */
    public void setDomains(String domains) {
        domainsList = new LinkedHashSet<String>();
        if (domains != null && !domains.isEmpty()) {

            String[] domainsArray = domains
                    .split("");
            for (String domain : domainsArray) {
                domainsList.add(domain.trim());
            }
        }
    }

    /**
     * Return all domains delimted by a new line.
     * @return domains
     */
    public String getFormattedDomains() {
        return formatDomainsList(
                "\n");
    }

    /**
     * Sets the list based on a new-line delimited list of domains.
     * Sorts the list after updating.
     * @see #setDomains(String)
     * @param formattedDomains
     */
    public void setFormattedDomains(String formattedDomains) {
        if (formattedDomains != null) {
            setDomains(formattedDomains.replaceAll(
                    "\n",
                    TEXTS[4]));
            List<String> sortedList = new ArrayList<String>(domainsList);
            Collections.sort(sortedList);
            domainsList = new LinkedHashSet<String>(sortedList);
        } else {
            setDomains(null);
        }
    }

    /**
     * @return Returns the domainsList.
     */
    public Set<String> getDomainsList() {
        return domainsList;
    }

    /**
     * @param domainsList The domainsList to set.
     */
    public void setDomainsList(Set<String> domainsList) {
        this.domainsList = domainsList;
    }

    /**
     * Add a domain to the list.
     * If the domain is already in the list, the add will silently pass.
     * The domainsList List will be created if it is null.
     * @param domain
     */
    public void addToDomainsList(String domain) {
        if (domainsList == null) {
            setDomains(domain);
        } else {
            domainsList.add(domain.trim());
        }
    }

    /**
     * Remove a domain from the list.
     * @param domain
     */
    public void removeFromDomainsList(String domain) {
        if (domainsList != null) {
            domainsList.remove(domain.trim());
        }
    }

    /**
     * Method that returns this object's equates in a List.
     *
     * @return List containing the Strings that exist in this object's equates
     */
    public List<Object> registerMyEquates() {
        return createEquatesList(
                new Object[] { getName(), getOrganization(), getType() });
    }
}
