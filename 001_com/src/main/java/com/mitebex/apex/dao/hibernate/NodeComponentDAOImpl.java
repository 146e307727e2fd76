package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.dao.NodeComponentDAO;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.NodeComponentModelImpl;
import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.config.ConfigurationParameterKey;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.location.Node;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Class implements NodeComponentDAO
 */

public class NodeComponentDAOImpl extends HibernateDaoSupport implements
		NodeComponentDAO {

	/** Query for getting all NodeComponentModels on a given Node. */
	private final static String QUERY_ALL_COMPONENTS_FOR_NODE;

	/** SQL query for counting components. */
	private final static String SQL_QUERY_COUNT_COMPONENTS;

	/** SQL query for counting the components of the given types. */
	private final static String QUERY_COUNT_DEVICE_ENGINES;

	private final static String QUERY_COUNT_COMPONENTS_WITH_TYPE;

	private final static String QUERY_RUNNING_COMPONENTS_COUNT_BY_TYPE;

	/** Query for update NodeComponent ActivityStatus */
	private final static String UPDATE_STATUS;

	private final static String REMOVE_COMPONENTS_BY_NODE;

	/**
	 * Query to get a QualifiedConfigParam object with particular type_id and
	 * param_name
	 */
	private final static String GET_QCP_BY_TYPE_AND_KEY;

	private static final boolean assertionsDisabled = !NodeComponentDAOImpl.class
			.desiredAssertionStatus();

	/** Names of the query parameters and scalars, decoded at class load. */
	private static final String[] PARAMETER_NAMES;

	/**
	 * Basic constructor. Nothing of interest.
	 */
	public NodeComponentDAOImpl() {
	}

	/**
	 * Returns all components on the given <tt>Node</tt>.
	 * 
	 * @param node
	 *            node to search for components
	 * @return a list of all NodeComponentModels on given node
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<NodeComponentModel> getAllComponentsForNode(Node node) {
		Query query = getSession().createQuery(QUERY_ALL_COMPONENTS_FOR_NODE);
		query.setParameter(PARAMETER_NAMES[3], node);

		List<NodeComponentModel> componentModels = query.list();

		return componentModels;
	}

	/**
	 * Returns a persistant NodeComponentModel that contains all of components
	 * properties.
	 * 
	 * @param id
	 *            the id of particular NodeComponent instance
	 * @return the instance of NodeComponentModel
	 */
	@Override
	public NodeComponentModel getNodeComponentById(Long id) {
		return (NodeComponentModel) getHibernateTemplate().get(
				NodeComponentModelImpl.class, id);
	}

	/**
	 * Save or update a NodeComponent.
	 * 
	 * @param nodeComponentModel
	 *            the instance of NodeComponentModel
	 */
	@Override
	public void saveOrUpdate(NodeComponentModel nodeComponentModel) {
		if (!assertionsDisabled && nodeComponentModel == null)
			throw new AssertionError();

		getHibernateTemplate().saveOrUpdate(nodeComponentModel);
	}

	/**
	 * Remove a NodeComponentModel.
	 * 
	 * @param nodeComponentModel
	 *            the instance of NodeComponentModel
	 */
	@Override
	public void remove(NodeComponentModel nodeComponentModel) {
		if (!assertionsDisabled && nodeComponentModel == null)
			throw new AssertionError();

		getHibernateTemplate().delete(nodeComponentModel);
	}

	/**
	 * Returns the number of device engine components in this system.
	 * 
	 * @return the current number of device engine components
	 */

	@Override
	public int getSystemDeviceEngineCount() {

		SQLQuery query = getSession().createSQLQuery(QUERY_COUNT_DEVICE_ENGINES);
		query.addScalar(PARAMETER_NAMES[7], Hibernate.INTEGER);
		query.setParameterList(PARAMETER_NAMES[6], ComponentType.DEVICE_ENGINES);

		int count = (Integer) query.uniqueResult();

		return count;
	}

	/**
	 * This method is added to get the HEALTH CHECK parameter value
	 * for a component of particular type
	 * 
	 * @param type -
	 *            component type for which parameter is needed
	 * @return - HEALTH CHECK parameter value if it is set otherwise an empty
	 *         string is returned
	 */
	@Override
	public String getDeviceEngineHealthMonitorStatus(ComponentType type, long appliedTo) {
		Query query = getSession().createQuery(GET_QCP_BY_TYPE_AND_KEY);

		query.setParameter(PARAMETER_NAMES[2], type);
		query.setParameter(PARAMETER_NAMES[0], ConfigurationParameterKey.HEALTH_CHECK);
		query.setParameter(PARAMETER_NAMES[1], appliedTo);

		QualifiedConfigurationParameter qcpObj = (QualifiedConfigurationParameter) query.uniqueResult();

		String result = "";
		if (qcpObj != null) {
			result = qcpObj.getValue();
		}
		return result;
	}

	/**
	 * This method is added to get the SIP_HEARTBEAT_THRESHOLD parameter value
	 * for a component of particular type
	 * 
	 * @param type -
	 *            component type for which parameter is needed
	 * @return - SIP_HEARTBEAT_THRESHOLD parameter value if it is set and
	 *         numeric, otherwise 5
	 */
	@Override
	public int getDeviceEngineMonitorThreshold(ComponentType type, long appliedTo) {
		Query query = getSession().createQuery(GET_QCP_BY_TYPE_AND_KEY);

		query.setParameter(PARAMETER_NAMES[2], type);
		query.setParameter(PARAMETER_NAMES[0], ConfigurationParameterKey.SIP_HEARTBEAT_THRESHOLD);
		query.setParameter(PARAMETER_NAMES[1], appliedTo);

		QualifiedConfigurationParameter qcpObj = (QualifiedConfigurationParameter) query.uniqueResult();

		String result = "";

		if (qcpObj != null) {
			result = qcpObj.getValue();
		}

		int value = 0;
		try {
			value = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			value = 5;
		}
		return value;
	}

	/**
	 * Gets the HM_ERR_MESSAGE parameter value for a component of particular
	 * type, or an empty string if it is not set.
	 */
	@Override
	public String getDeviceEngineFailureMessage(ComponentType type, long appliedTo) {

		Query query = getSession().createQuery(GET_QCP_BY_TYPE_AND_KEY);

		query.setParameter(PARAMETER_NAMES[2], type);
		query.setParameter(PARAMETER_NAMES[0], ConfigurationParameterKey.HM_ERR_MESSAGE);
		query.setParameter(PARAMETER_NAMES[1], appliedTo);

		QualifiedConfigurationParameter qcpObj = (QualifiedConfigurationParameter) query.uniqueResult();

		String result = "";
		if (qcpObj != null) {
			result = qcpObj.getValue();
		}
		return result;
	}

	/**
	 * Get the number of active component instances on this system of input
	 * types.
	 * 
	 * @return the current number of component instances of input types
	 * 
	 */
	@Override
	public int getSystemActiveComponentCount(ComponentType[] types) {

		Query query = getSession().createQuery(QUERY_COUNT_COMPONENTS_WITH_TYPE);
		query.setParameterList(PARAMETER_NAMES[8], types);

		List array = query.list();
		if (array.size() > 0) {
			Long count = (Long) array.get(0);
			return count.intValue();
		} else {
			return 0;
		}
	}

	/**
	 * Get the number of component instances that are currently running for
	 * input types.
	 * 
	 * @return the current number of component instances of input types
	 */
	@Override
	public int getSystemRunningComponentCount(ComponentType[] types) {

		Query query = getSession().createQuery(QUERY_RUNNING_COMPONENTS_COUNT_BY_TYPE);
		query.setParameterList(PARAMETER_NAMES[8], types);

		List array = query.list();
		if (array.size() > 0) {
			Long count = (Long) array.get(0);
			return count.intValue();
		} else {
			return 0;
		}
	}

	/**
	 * Update the activity status of given node component in DB.
	 * 
	 * @param component
	 * @param status
	 */
	@Override
	public void updateStatus(NodeComponentModel component, ActivityStatus status) {
		Query query = getSession().createQuery(UPDATE_STATUS);
		query.setString(PARAMETER_NAMES[4], status.toString());
		query.setParameter(PARAMETER_NAMES[5], component);
		query.executeUpdate();
		// The update only touched the DB, so sync the in-memory model manually
		component.setActivityStatus(status);

	}

	/**
	 * This method will delete the complete NodeComponentModel
	 * objects for given node.
	 * 
	 * @param node
	 * 
	 */
	@Override
	public void removeAllComponentsForNode(Node node) {
		Query deleteQuery;
		deleteQuery = getSession().createQuery(REMOVE_COMPONENTS_BY_NODE);
		deleteQuery.setParameter(PARAMETER_NAMES[3], node);
		deleteQuery.executeUpdate();
	}

	/**
	 * Converts an encoded string to characters, adjusting single-character
	 * values.
	 */
	private static char[] prepare(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0xf;
		}
		return chars;
	}

	/** Decodes characters with a repeating five-value XOR key. */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 18;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 96;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 15;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Query texts and parameter names are stored encoded and decoded here.
		SQL_QUERY_COUNT_COMPONENTS = decode(prepare(""));

		QUERY_COUNT_DEVICE_ENGINES = decode(prepare(""));

		GET_QCP_BY_TYPE_AND_KEY = decode(prepare(""));

		QUERY_ALL_COMPONENTS_FOR_NODE = decode(prepare(""));

		REMOVE_COMPONENTS_BY_NODE = decode(prepare(""));

		QUERY_COUNT_COMPONENTS_WITH_TYPE = decode(prepare(""));

		UPDATE_STATUS = decode(prepare(""));

		String[] names = new String[9];
		names[0] = decode(prepare(""));
		names[1] = decode(prepare(""));
		names[2] = decode(prepare(""));
		names[3] = decode(prepare(""));
		names[4] = decode(prepare(""));
		names[5] = decode(prepare(""));
		names[6] = decode(prepare(""));
		names[7] = decode(prepare(""));
		names[8] = decode(prepare(""));
		PARAMETER_NAMES = names;

		QUERY_RUNNING_COMPONENTS_COUNT_BY_TYPE = decode(prepare("")) + Status.ACTIVE.toString()
				+ decode(prepare("")) + decode(prepare("")) + ActivityStatus.STARTED.toString()
				+ decode(prepare(""));
	}
}
