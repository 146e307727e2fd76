package com.mitebex.apex.model.engines.providers;

import com.mitebex.apex.component.MessageProtocol;

public class BesServiceProvider extends PagerServiceProvider
{

    // -------------------------------------------------------
    // Data Members
    // -------------------------------------------------------
    private static final long serialVersionUID = -8232402557579598459L;

    /** Default MDS host port */
    private final int DEFAULT_MDS_HOST_PORT = 8080;

    /** Default device port */
    private final int DEFAULT_DEVICE_PORT = 7874;

    /** Host address */
    private String mdsHostAddress;

    /** Host port */
    private int mdsHostPort = DEFAULT_MDS_HOST_PORT;

    /** Device port */
    private int devicePort = DEFAULT_DEVICE_PORT;

    /** Notification URL */
    private String notificationURL;

    /** 1 or 2 posts to be made */
    private BesPostMethod postMethod = BesPostMethod.SINGLE;

    /** Field names used by the checks */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode("")
    };

    // -------------------------------------------------------
    // Methods
    // -------------------------------------------------------
    public BesServiceProvider()
    {
        super();
        setProtocolCategory(MessageProtocol.BES);
    }

    /**
     * Decodes a text stored in this class.
     * 
     * @param text
     *            encoded text
     * @return decoded text
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 123;
                break;
            case 1:
                mask = 87;
                break;
            case 2:
                mask = 91;
                break;
            case 3:
                mask = 3;
                break;
            default:
                mask = 75;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the device port.
     * 
     * @return the device port.
     */
    public int getDevicePort()
    {
        return devicePort;
    }

    /**
     * Sets the device port.
     * 
     * @param devicePort
     *            the device port, not negative.
     */
    public void setDevicePort(int devicePort)
    {
        checkRange(TEXTS[0], Integer.valueOf(devicePort), 0, null);
        this.devicePort = devicePort;
    }

    /**
     * Gets the host address.
     * 
     * @return the host address.
     */
    public String getMdsHostAddress()
    {
        return mdsHostAddress;
    }

    /**
     * Sets the host address.
     * 
     * @param mdsHostAddress
     *            the host address, at most 100 in length.
     */
    public void setMdsHostAddress(String mdsHostAddress)
    {
        checkLength(TEXTS[3], mdsHostAddress, 0, 100);
        this.mdsHostAddress = mdsHostAddress;
    }

    /**
     * Gets the host port.
     * 
     * @return the host port.
     */
    public int getMdsHostPort()
    {
        return mdsHostPort;
    }

    /**
     * Sets the host port.
     * 
     * @param mdsHostPort
     *            the host port, not negative.
     */
    public void setMdsHostPort(int mdsHostPort)
    {
        checkRange(TEXTS[2], Integer.valueOf(mdsHostPort), 0, null);
        this.mdsHostPort = mdsHostPort;
    }

    /**
     * Gets the notification URL.
     * 
     * @return the notification URL.
     */
    public String getNotificationURL()
    {
        return notificationURL;
    }

    /**
     * Sets the notification URL.
     * 
     * @param notificationURL
     *            the notification URL, at most 256 in length.
     */
    public void setNotificationURL(String notificationURL)
    {
        checkLength(TEXTS[1], notificationURL, 0, 256);
        this.notificationURL = notificationURL;
    }

    /**
     * Gets the post method.
     * 
     * @return the post method.
     */
    public BesPostMethod getPostMethod()
    {
        return postMethod;
    }

    /**
     * Sets the post method.
     * 
     * @param postMethod
     *            the post method.
     */
    public void setPostMethod(BesPostMethod postMethod)
    {
        this.postMethod = postMethod;
    }
    
    public String getPost() {
        return getPostMethod().toString();
    }

    public enum BesPostMethod
    {
        SINGLE(""), DOUBLE("");
    
        /* name - clear text name of the post method */
        private final String name;
    
        private BesPostMethod( String name )
        {
            this.name = name;
        }
    
        public String getName( )
        {
            return( name );
        }
    }    
}
