/*
 * Reads and writes qualified configuration parameters through a Hibernate session, using Spring's
 * HibernateDaoSupport. Most read methods run an HQL query, a Criteria query or a native SQL query,
 * then pass the rows through valueMap, which keys each parameter by getKey() and decrypts the
 * values when encryptionUsed is set. saveOrUpdate encrypts under that same flag before persisting,
 * so the cipher must be injected before any encrypted read or write and before
 * loadBootstrapConfiguration. The thread-count methods run one shared native query with different
 * arguments and sum string thread values. The delete-by-node methods first load through the read
 * methods, then delete each loaded parameter one at a time.
 */
package com.mitebex.apex.dao.hibernate;

import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.LogMessages;
import com.mitebex.apex.exceptions.AlarmPointCouldNotSaveOrUpdateException;
import com.mitebex.apex.model.config.Configuration;
import com.mitebex.apex.model.config.ConfigurationParameterKey;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.config.QualifiedConfigurationParameterMap;
import com.mitebex.foundation.log.LogProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The Class ConfigurationDAOImpl.
 */
public class ConfigurationDAOImpl extends HibernateDaoSupport implements ConfigurationDAO {

	/** The LogProxy object to be used for logging messages. */
	private LogProxy logProxy = new LogProxy(this.getClass());
	
	/**
	 * Query constants are decoded once, at class initialisation, through decode. This one takes no
	 * parameters and is run by loadConfiguration(null).
	 */
	private static final String QUERY_ALL_QUALIFIED_PARAMS = decode("");
	
	/**
	 * Takes the node id as positional parameter 0. It is used by getAllNodeConfiguration(Long)
	 * and, through that method, by deleteConfigurationByNodeId.
	 */
	private static final String QUERY_ALL_QUALIFIED_PARAMS_BY_NODE = decode("");
	
	private static final String QUERY_ALL_QUALIFIED_PARAMS_NODE_AND_GLOBAL = decode("");
	
	/**
	 * Takes the node id at position 0 and the component type's name() string at position 1.
	 * buildCriteria picks it when a component type is given.
	 */
	private static final String QUERY_ALL_QUALIFIED_PARAMS_BY_NODE_TYPE = decode("");
	
	private static final String QUERY_ALL_GLOBAL_QUALIFIED_PARAMS = decode("");
	
	private static final String QUERY_ALL_DEFAULT_QUALIFIED_PARAMS = decode("");
	
	/**
	 * Uses named parameters, whose names come from TEXT[0], TEXT[3] and TEXT[1], rather than
	 * positions.
	 */
	private static final String QUERY_THREAD_CONFIG_PARAMS = decode("");
			
	private static final String QUERY_CONFIG_PARAMS = decode("");

	private static final String QUERY_ALL_ACTIVE_NODES_CONFIG_PARAMS = decode("");
	
	private static final String QUERY_DEFAULT_CONFIG_PARAMS = decode("");
	
	/**
	 * A native SQL query with two positional string arguments, read back through two declared
	 * scalar columns. All three active-thread methods share it.
	 */
	private static final String SQL_QUERY_ALL_ACTIVE_CONFIG_PARAMS = decode("");
	
	private static final String QUERY_ALL_NODE_MANAGER_ACTIVITY_STATUS = decode("");
	
	/**
	 * Encrypts on save and decrypts in valueMap only when encryptionUsed is true.
	 * loadBootstrapConfiguration uses it whatever the flag says.
	 */
	private ConfigurationCipher configurationCipher;
	
	/**
	 * Defaults to false, so nothing is encrypted or decrypted until setEncryptionUsed(true) is
	 * called.
	 */
	private boolean encryptionUsed;
	
	/** Decoded text used for query parameter names, property names and lookup values. */
	private static final String[] TEXT;
	
	static {
		// Fifteen slots. Index 4 is passed to createQuery as a whole query string. The other slots
		// serve as named-parameter names, Criteria alias and property names, and native SQL
		// arguments and column aliases.
		String[] text = new String[15];
		text[0] = decode("");
		text[1] = decode("");
		text[2] = decode("");
		text[3] = decode("");
		text[4] = decode("");
		text[5] = decode("");
		text[6] = decode("");
		text[7] = decode("");
		text[8] = decode("");
		text[9] = decode("");
		text[10] = decode("");
		text[11] = decode("");
		text[12] = decode("");
		text[13] = decode("");
		text[14] = decode("");
		TEXT = text;
	}
	
	/**
	 * Decodes an obfuscated text constant by xor-ing each character with a rotating mask.
	 */
	private static String decode(String encoded) {
		// Works on a copy of the characters and XORs each one with a mask picked by position
		// modulo 5. For example, index 7 gives 7 % 5 = 2, so mask 37 applies. The same XOR applied
		// twice restores the original character. The result is interned, so equal constants share
		// one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 19;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 84;
					break;
				default:
					mask = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public QualifiedConfigurationParameterMap loadConfiguration() {
		return loadConfiguration(null);
	}
	
	@Override
	public QualifiedConfigurationParameterMap loadConfiguration(Long nodeId) {
		List<QualifiedConfigurationParameter> configValues;
		// A null node id selects every qualified parameter. Otherwise the node-and-global query
		// binds the id at position 0.
		if(nodeId == null){
			configValues = 
			getSession().createQuery(QUERY_ALL_QUALIFIED_PARAMS).list();
		}else{
			configValues = 
				getSession().createQuery(QUERY_ALL_QUALIFIED_PARAMS_NODE_AND_GLOBAL).setParameter(0, nodeId) //$NON-NLS-1$
				.list();
		}
	
		QualifiedConfigurationParameterMap valueMap = valueMap(configValues);
		
		return valueMap;
	}
	
	@Override
	public QualifiedConfigurationParameterMap loadConfiguration(Long nodeId, ComponentType componentType) {
		// The two branches exist because the TEXT[4] query used for a null type has only position
		// 0. Binding position 1 there would fail.
		String query = buildCriteria(componentType);
		List<QualifiedConfigurationParameter> configValues;
		if(componentType == null){
			configValues = 
				getSession().createQuery(query)
				.setParameter(0, nodeId)
				.list();
		}else{
			configValues = 
				getSession().createQuery(query)
				.setParameter(0, nodeId)
				.setParameter(1, componentType.name())
				.list();
		}
	
		return valueMap(configValues);
	}
	
	@Override
	public void saveOrUpdate(QualifiedConfigurationParameter parameter) {
		// Null is rejected with an exception whose message is built through the log proxy.
		if( parameter == null ) {
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_PARAM));
		}
		if(getEncryptionUsed()){
			// Encryption runs before saveOrUpdate, so whatever the cipher does to the parameter is
			// what gets persisted.
			getConfigurationCipher().encrypt(parameter);
		}		
		getHibernateTemplate().saveOrUpdate(parameter);
	}
	
	@Override
	public void delete(QualifiedConfigurationParameter parameter) {
		if( parameter == null ) {
			throw new AlarmPointCouldNotSaveOrUpdateException(getLogProxy().logString(LogMessages.INVALID_PARAM_DELETE));
		}
		getHibernateTemplate().delete(parameter);
	}

	@Override
	public void deleteConfigurationByNodeId(long nodeId) {
		// The loaded values are already decrypted when encryption is on. Because valueMap keeps
		// one parameter per key, each key reaches delete once.
		QualifiedConfigurationParameterMap confParams = getAllNodeConfiguration(Long.valueOf(nodeId));
				
		for(Map.Entry<?, ?> entry : confParams.entrySet()) {
			getHibernateTemplate().delete(entry.getValue());
		}
	
	}

	@Override
	public void deleteConfigurationByNodeComponent(long nodeId, ComponentType componentType) {
		// With a null component type, loadConfiguration falls back to the TEXT[4] query, which is
		// filtered by node only.
		QualifiedConfigurationParameterMap confParams = loadConfiguration(
				new Long(nodeId), componentType);

		for (Map.Entry<?, ?> entry : confParams.entrySet()) {
			getHibernateTemplate().delete(entry.getValue());
		}

	}

	@Override
	public Configuration loadBootstrapConfiguration(String bootstrapResource){
		// Always delegates to the cipher, independent of the encryptionUsed flag.
		Configuration configuration = 
			configurationCipher.loadBootstrapConfiguration(bootstrapResource);

		return configuration;
	}
	
	@Override
	public QualifiedConfigurationParameterMap getGlobalConfiguration(){
		List results = getSession().createQuery(QUERY_ALL_GLOBAL_QUALIFIED_PARAMS).list();
		return valueMap(results);
	}

	@Override
	public QualifiedConfigurationParameterMap getDefaultConfiguration() {
		
		List results = getSession().createQuery(QUERY_ALL_DEFAULT_QUALIFIED_PARAMS).list();
		
		return valueMap(results);
	}
	
	@Override
	public QualifiedConfigurationParameterMap getAllConfiguration() {
		return loadConfiguration();
	}
	
	@Override
	public QualifiedConfigurationParameterMap getNodeConfiguration(Long nodeId) {
		return loadConfiguration(nodeId, null);
	}
	
	@Override
	public QualifiedConfigurationParameterMap getNodeComponentConfiguration(Long nodeId, ComponentType componentType) {
		return loadConfiguration(nodeId, componentType);
	}
	
	@Override
	public QualifiedConfigurationParameterMap getAllNodeConfiguration(Long nodeId) {
		// The builder only wraps the constant; nothing is appended before the query runs.
		StringBuilder queryString = new StringBuilder(QUERY_ALL_QUALIFIED_PARAMS_BY_NODE);

		List results = 
			getSession().createQuery(queryString.toString()).setParameter(0, nodeId).list();
		
		QualifiedConfigurationParameterMap valueMap = valueMap(results);

		return valueMap;
	}
	
	@Override
	public QualifiedConfigurationParameterMap getNodeConfiguration(Long nodeId, Collection<ComponentType> componentTypes) {
	
		// Starts with one restriction: the property named by TEXT[6] equals nodeId.
		Criteria criteria = getSession().createCriteria(QualifiedConfigurationParameter.class, TEXT[5]);
		criteria.add( Property.forName( TEXT[6]).eq( nodeId));
		
		// With a non-empty collection, parameters whose component property is null also match,
		// alongside those in the listed types. A null or empty collection keeps only the node
		// restriction.
		if(componentTypes != null && !componentTypes.isEmpty()) {
			Property componentProperty = Property.forName( TEXT[7]);							
			criteria.add(Restrictions.disjunction().add( componentProperty.isNull()).add( componentProperty.in( componentTypes) ));
		}
		return valueMap(criteria.list());
	}
	
	@Override
	public int getConfiguredThreadCountForTypes(ComponentType[] types, long nodeId) {

		Query threadConfigQuery = getSession().createQuery(QUERY_THREAD_CONFIG_PARAMS);
		threadConfigQuery.setParameter(TEXT[0], ConfigurationParameterKey.DE_MAXIMUM_OUTBOUND_JOBS);
		// The array is bound as a list, so the query can match any of the given types.
		threadConfigQuery.setParameterList(TEXT[3], types);
		
		threadConfigQuery.setParameter(TEXT[1], Long.valueOf(nodeId));
		QualifiedConfigurationParameterMap configMap = 
			valueMap(threadConfigQuery.list());
		int totalConfigs = 0;
		// Each value must parse as an int, or NumberFormatException propagates. Values "4" and "6"
		// give 10, and an empty result gives 0.
		for(QualifiedConfigurationParameter param : configMap.values()){
			totalConfigs += Integer.parseInt(param.getValue());
		}
		return totalConfigs;
	}
	
	@Override
	public List<String> getConfiguredGsmSerialPorts(long nodeId) {
		
		Query portsQuery = getSession().createQuery(QUERY_CONFIG_PARAMS);
		portsQuery.setParameter(TEXT[0], ConfigurationParameterKey.GSM_SERIAL_DEVICE_XML_DESCRIPTION);
		portsQuery.setParameter(TEXT[2], ComponentType.GSM_DEVICE_ENGINE);
		
		portsQuery.setParameter(TEXT[1], Long.valueOf(nodeId));
		
		List<String> configuredCOMPorts = new ArrayList<String>();
		@SuppressWarnings("unchecked")
		List<QualifiedConfigurationParameter> parameterList = portsQuery.list();
		for(QualifiedConfigurationParameter param : parameterList){
			// Adds every entry of each parameter's getValues() in query order, so nothing is
			// deduplicated.
			configuredCOMPorts.addAll(param.getValues());
		}
		return configuredCOMPorts;
	}
	
	@Override
	public QualifiedConfigurationParameterMap loadAllNodManagerRequestedActivities() {
		
		Query portsQuery = getSession().createQuery(QUERY_ALL_NODE_MANAGER_ACTIVITY_STATUS);
		// Binds the component type and parameter key by name, with no node filter.
		portsQuery.setParameter(TEXT[2], ComponentType.NODE_MANAGER);
		portsQuery.setParameter(TEXT[0], ConfigurationParameterKey.ACTIVITY_STATUS);
		
		return valueMap(portsQuery.list());
		
	}
	
	
	@Override
	public long getActiveSipDeviceEngineThreads() {
		SQLQuery activeThreadsQuery = getSession().createSQLQuery(ConfigurationDAOImpl.SQL_QUERY_ALL_ACTIVE_CONFIG_PARAMS);
		// Fills the two positional string arguments, then declares TEXT[8] as a long column and
		// TEXT[11] as a string column. row[1] is therefore the thread string.
		activeThreadsQuery.setString(0, TEXT[12]);
		activeThreadsQuery.setString(1, TEXT[13]);
		
		activeThreadsQuery.addScalar(TEXT[8], StandardBasicTypes.LONG);
		activeThreadsQuery.addScalar(TEXT[11], StandardBasicTypes.STRING);
		
		@SuppressWarnings("unchecked")
		List<Object[]> rows = activeThreadsQuery.list();
		long activeSipThreads = 0; 
		// Rows with thread values "2", null and "3" give 2 + 1 + 3 = 6. A non-numeric string
		// throws NumberFormatException.
		for(final Object[] row : rows){
			String threads = (String) row[1];
			//a null threads string counts as a single thread
			if(threads == null){
				activeSipThreads ++;
			}else{
					activeSipThreads += Long.parseLong(threads);
			}
		}
		return activeSipThreads;
		
	}

	@Override
	public long getActivePstnDeviceEngineThreads() {
		SQLQuery activeThreadsQuery = getSession().createSQLQuery(ConfigurationDAOImpl.SQL_QUERY_ALL_ACTIVE_CONFIG_PARAMS);
		activeThreadsQuery.setString(0, TEXT[9]);
		activeThreadsQuery.setString(1, TEXT[10]);
		
		activeThreadsQuery.addScalar(TEXT[8], StandardBasicTypes.LONG);
		activeThreadsQuery.addScalar(TEXT[11], StandardBasicTypes.STRING);
		
		@SuppressWarnings("unchecked")
		List<Object[]> rows = activeThreadsQuery.list();
		long activePstnThreads = 0; 
		// The same rows "2", null and "3" give 5 here, because the null row adds nothing.
		for(final Object[] row : rows){
			String threads = (String) row[1];
			//rows without a threads string are skipped
			if(threads != null){
				activePstnThreads += Long.parseLong(threads);
			}
		}
		return activePstnThreads;
	}

	@Override
	public long getActiveSipDeviceEngineInboundThreads() {
		SQLQuery activeThreadsQuery = getSession().createSQLQuery(ConfigurationDAOImpl.SQL_QUERY_ALL_ACTIVE_CONFIG_PARAMS);
		// Shares the second argument TEXT[13] with the SIP count and differs only in the first
		// argument, TEXT[14].
		activeThreadsQuery.setString(0, TEXT[14]);
		activeThreadsQuery.setString(1, TEXT[13]);
		
		activeThreadsQuery.addScalar(TEXT[8], Hibernate.LONG);
		activeThreadsQuery.addScalar(TEXT[11], Hibernate.STRING);
		
		@SuppressWarnings("unchecked")
		List<Object[]> rows = activeThreadsQuery.list();
		long activeSipThreads = 0; 
		for(final Object[] row : rows){
			String threads = (String) row[1];
			//rows without a threads string are skipped
			if(threads != null){
				activeSipThreads += Long.parseLong(threads);
			}
		}
		return activeSipThreads;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<QualifiedConfigurationParameter> getAllNodeConfiguration(ComponentType componentType, ConfigurationParameterKey parameterKey) {
		List<QualifiedConfigurationParameter> list = getSession().createQuery(QUERY_ALL_ACTIVE_NODES_CONFIG_PARAMS)
			.setParameter(TEXT[2], componentType)
			.setParameter(TEXT[0], parameterKey).list();
		
		// A null result becomes an immutable empty list, so callers cannot add to the returned
		// list in that case.
		if( list == null ) {
			list = Collections.emptyList();
		}
		
		return list;
	}

	@Override
	public QualifiedConfigurationParameter getDefaultConfiguration(ComponentType componentType, ConfigurationParameterKey parameterKey) {
		List<?> list = getSession().createQuery(QUERY_DEFAULT_CONFIG_PARAMS)
			.setParameter(TEXT[2], componentType)
			.setParameter(TEXT[0], parameterKey).list();
		
		// Returns only the first matching row, or null when nothing matches.
		if( list != null && !list.isEmpty() ) {
			return (QualifiedConfigurationParameter) list.get(0);
		}
		return null;
	}


	@SuppressWarnings("unchecked")
	private QualifiedConfigurationParameterMap valueMap(List<QualifiedConfigurationParameter> configValues){
		// A later parameter with the same key replaces an earlier one. Decryption runs once over
		// all kept values after the map is filled.
		QualifiedConfigurationParameterMap valueMap = new QualifiedConfigurationParameterMap();
		for(QualifiedConfigurationParameter parameter : configValues){
			valueMap.put(parameter.getKey(), parameter);
		}
		if(getEncryptionUsed()){
			getConfigurationCipher().decrypt(valueMap.values());
		}
		return valueMap;
	}

	private String buildCriteria(ComponentType componentType){
		if(componentType!= null){
			return QUERY_ALL_QUALIFIED_PARAMS_BY_NODE_TYPE;
		}
		// Returns the TEXT[4] query, which binds only the node id.
		return TEXT[4];
	}
	
	public ConfigurationCipher getConfigurationCipher() {
		return configurationCipher;
	}

	public void setConfigurationCipher(ConfigurationCipher configurationCipher) {
		this.configurationCipher = configurationCipher;
	}
	
	public boolean getEncryptionUsed() {
		return encryptionUsed;
	}

	@Override
	public void setEncryptionUsed(boolean encryptionUsed) {
		this.encryptionUsed = encryptionUsed;
	}
	/**
	 * Convenience method to retrieve the LogProxy.
	 * @return the logProxy
	 */
	private LogProxy getLogProxy() {
		return logProxy;
	}

}
