/*
 * Reads and saves device notifications and detects whether another stored notification already
 * links the same device to the same source notification. It extends DBMetaDataDAOImpl, and
 * isDuplicate uses isPartitionPruneAvailable and getTableName from that class to decide whether to
 * bind an extra table-name parameter. The query strings and the named-parameter names are filled
 * through decode when the class loads, using their own five-key scheme.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.dao.DeviceNotificationDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointInvalidArgumentException;
import com.mitebex.apex.model.Device;
import com.mitebex.apex.model.notifications.device.DeviceNotification;
import com.mitebex.apex.model.notifications.device.DeviceNotificationImpl;
import com.mitebex.apex.model.notifications.live.LiveNotificationImpl;
import com.mitebex.apex.model.notifications.source.SourceNotification;
import com.mitebex.foundation.log.LogProxy;

import java.util.Collection;
import java.util.List;

import org.hibernate.Query;

/**
 * This class is the Hibernate implementation of the DeviceNotificationDAO interface.
 * All the queries used in this object's methods are defined here.
 */ 
public class DeviceNotificationDAOImpl extends DBMetaDataDAOImpl implements DeviceNotificationDAO {

    private LogProxy logProxy = new LogProxy(this.getClass());
    
    private static final String QUERY_DEVICE_NOTIFICATIONS;
    private static final String QUERY_DEVICE_NOTIFICATION_TO_CHECK_DUPLICATE;

    /**
     * These are named-parameter names for isDuplicate: index 2 is the device id, index 1 the
     * source notification, and index 0 the partition table name.
     */
    private static final String[] PARAMETER_NAMES;

    // The query strings and parameter names are stored obfuscated and decoded when the class is loaded.
    static {
        QUERY_DEVICE_NOTIFICATIONS = decode("");
        QUERY_DEVICE_NOTIFICATION_TO_CHECK_DUPLICATE = decode("");
        String[] names = new String[3];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        PARAMETER_NAMES = names;
    }

    /**
     * This uses the same XOR scheme by index modulo 5 as the date rule DAO but with different
     * keys, so strings stored for this class decode only with these keys.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
	
	public DeviceNotificationDAOImpl() {
		super();
	}
	
	public DeviceNotification getNotification(long id)
	{
		return (DeviceNotification)this.getHibernateTemplate().get(DeviceNotificationImpl.class, Long.valueOf(id));		
	}
		
	public Collection<DeviceNotification> getNotifications(Device device)
	{
		// A null device is rejected before any query is built.
		if(device == null)
			throw new AlarmPointInvalidArgumentException(getLogProxy().logString(LogMessages.INVALID_DEVICE_QUERY));
		
	    Query query = getSession().createQuery(QUERY_DEVICE_NOTIFICATIONS);
        // The device is bound by its id as a Long, not as the entity.
        query.setParameter(0, Long.valueOf(device.getId()));
		return query.list();
	}
	
	public void saveOrUpdateNotification(DeviceNotification notification)
	{
		this.getHibernateTemplate().saveOrUpdate(notification);
	}
	
    /**
     * Returns false when either argument or the notification's device is null. Otherwise it finds
     * notifications for the same device and source notification and compares the first row's id
     * with the argument's. For example, a found id of 42 against argument id 42 means the row is
     * the notification itself, so the result is false; any other id gives true.
     */
    public boolean isDuplicate(DeviceNotification deviceNotification, SourceNotification sourceNotification)
    {
    	boolean result = false;
    	
    	if(deviceNotification == null || sourceNotification == null || deviceNotification.getDevice() == null)
    		return result;
    			
    	final String duplicateCheckQuery = QUERY_DEVICE_NOTIFICATION_TO_CHECK_DUPLICATE; 
    	final Query query = getSession().createQuery(duplicateCheckQuery);
    	query.setParameter(PARAMETER_NAMES[2], Long.valueOf(deviceNotification.getDevice().getId()));
    	query.setParameter(PARAMETER_NAMES[1], sourceNotification);
    	
    	// The table-name parameter is bound only when partition pruning is available, and its
    	// value is the table of LiveNotificationImpl.
    	if(isPartitionPruneAvailable()) {
    		query.setParameter(PARAMETER_NAMES[0], getTableName(LiveNotificationImpl.class));
    	}

    	List notifications = query.list();

    	if(notifications != null){
    		if(notifications.size() > 0) {

    			// Only the first returned row is examined; any further matches are ignored.
    			DeviceNotification dsn = (DeviceNotification) notifications.get(0);
    			result = dsn.getId() != deviceNotification.getId();

    		}
    	}
    	return result;
    }

    private LogProxy getLogProxy()
    {
        return logProxy;
    }
}
