/*
 * Counts node components through one SQL query whose text is decoded once at class load.
 * getSystemDeviceEngineCount joins the names of all types in ComponentType.DEVICE_ENGINES into one
 * string and binds it as the query's only parameter.
 */
package com.mitebex.apex.dao.jdbc;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.dao.NodeComponentDAO;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.location.Node;

import java.util.List;

import org.apache.commons.lang.NotImplementedException;

public class NodeComponentDAOImpl extends SpringJDBCDAOImpl implements
		NodeComponentDAO {

	/**
	 * Built through decode during class initialization, so the text stays fixed for the life of
	 * the class.
	 */
	private static final String QUERY_COUNT_NODE_COMPONENTS = decode("");

	/**
	 * Decodes a masked literal.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with a key picked by its index modulo 5, e.g. index 6 gives
			// 6 % 5 = 1 and key 127; applying the same keys again restores the input.
			switch (i % 5) {
				case 0:
					key = 121;
					break;
				case 1:
					key = 127;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 97;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
		
	/**
	 * {@inheritDoc}
	 */
	public int getSystemDeviceEngineCount()
	{		
		// 128 is only the starting capacity; the buffer grows if the joined names are longer.
		final StringBuilder sb = new StringBuilder(128);
		// Collect the names of all device engine component types.
		for(ComponentType de: ComponentType.DEVICE_ENGINES) {
			// Each name is wrapped by the literals appended before and after it, in the order
			// DEVICE_ENGINES yields them, so the bound text depends on that order.
			sb.append("");
			sb.append(de.name());
			sb.append("");
		}
		// The joined string is a single bind value, not a list, and queryForInt returns the one
		// integer the query yields.
		return getJdbcTemplate().queryForInt(QUERY_COUNT_NODE_COMPONENTS, new Object[] {sb.toString()});
	}

	public List<NodeComponentModel> getAllComponentsForNode(Node node) {
		throw new NotImplementedException();
	}

	public NodeComponentModel getNodeComponentById(Long componentId) {
		throw new NotImplementedException();
	}

	public void saveOrUpdate(NodeComponentModel newNode) {
		throw new NotImplementedException();
		
	}

	public void remove(NodeComponentModel componentToRemove) {
		throw new NotImplementedException();
	}

	public String getDeviceEngineHealthMonitorStatus(ComponentType compType,
			long minutesBack) {
		throw new NotImplementedException();
	}

	public int getDeviceEngineMonitorThreshold(ComponentType type,
			long minutesBack) {
		throw new NotImplementedException();
	}

	public String getDeviceEngineFailureMessage(ComponentType type,
			long minutesBack) {
		throw new NotImplementedException();
	}

	public int getSystemActiveComponentCount(ComponentType[] types) {
		throw new NotImplementedException();
	}

	public int getSystemRunningComponentCount(ComponentType[] activeComponentTypes) {
		throw new NotImplementedException();
	}

	public void updateStatus(NodeComponentModel component,
			ActivityStatus status) {
		throw new NotImplementedException();
	}

	public void removeAllComponentsForNode(Node model) {
		throw new NotImplementedException();
	}

}
