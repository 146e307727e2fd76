package com.mitebex.apex.model.devices;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.AuditableModelObject;
import com.mitebex.apex.model.LogMessages;

import java.util.List;

/**
 * StandardDeviceName is a class that is the base list of devices which an
 * Organization can utilize.
 */
public class StandardDeviceName
        extends AlarmPointObject
        implements Comparable, DeviceName, AuditableModelObject {

    protected String name;

    protected String description;

    protected DeviceType type;

    private static final String DEFAULT_TYPE_NAME = decode("");

    private long id;

    private Long webUpdated;

    /**
     * Reverses the XOR encoding applied to the stored strings.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public DeviceType getType() {
        return type;
    }

    @Override
    public void setType(DeviceType type) {
        this.type = type;
    }

    /**
     * Method that returns this object's equates in a List.
     *
     * @return List containing the Strings that exist in this object's equates
     */
    public List<Object> registerMyEquates() {
        return createEquatesList(
                new Object[] { getName(), getType() });
    }

    /**
     * Compares this object with the specified object to determine their
     * relative order.
     *
     *@return a negative value if this object is less than passed in argument
     *        0 if the object are the same
     *        a positive value if this object is greater than the passed in
     *        object.
     *@throws ClassCastException if the passed in object is null or not a
     *        DeviceName
     */
    @Override
    public int compareTo(Object obj) {
        if (obj == null) {
            throw new ClassCastException(logString(
                    LogMessages.INVALID_COMPARE));
        }

        int order
            = getType().compareTo(((DeviceName) obj).getType());

        if (order == 0) {
            order = getName()
                    .compareTo(((DeviceName) obj).getName());
        }

        return order;
    }

    @Override
    public String getTypeName() {
        if (getType() != null) {
            return getType().toString();
        }

        return DEFAULT_TYPE_NAME;
    }

    @Override
    public Long getWebUpdated() {
        return webUpdated;
    }

    @Override
    public void setWebUpdated(Long webUpdated) {
        this.webUpdated = webUpdated;
    }
}
