/*
 * Command-line installer that registers one node in the repository and schedules recurring
 * maintenance jobs. main copies system properties into static fields through extractProperties,
 * builds the Spring context on demand and binds one Hibernate session to the thread so every DAO
 * call shares it. It then schedules six cron jobs and adjusts company quotas. When node name, URL
 * and type are all given, it inserts or refreshes the node with its components and default
 * configuration, then writes the node id into an encrypted properties file under the install path.
 * The process exits with 0 on success, 2 on a license violation, and 1 after printing usage on any
 * other failure.
 */
package com.mitebex.apex.install;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.component.ComponentType;
import com.mitebex.apex.component.node.manager.ActivityStatus;
import com.mitebex.apex.component.scheduling.JobParameter;
import com.mitebex.apex.component.scheduling.JobType;
import com.mitebex.apex.component.scheduling.SchedulableAPEJobs;
import com.mitebex.apex.component.scheduling.quartz.SchedulerManager;
import com.mitebex.apex.dao.ConfigurationDAO;
import com.mitebex.apex.dao.NodeComponentDAO;
import com.mitebex.apex.dao.NodeDAO;
import com.mitebex.apex.exceptions.AlarmPointException;
import com.mitebex.apex.exceptions.AlarmPointLicenseViolatedException;
import com.mitebex.apex.model.NodeComponentModel;
import com.mitebex.apex.model.NodeComponentModelImpl;
import com.mitebex.apex.model.Status;
import com.mitebex.apex.model.config.ConfigurationParameterKey;
import com.mitebex.apex.model.config.PhoneClass;
import com.mitebex.apex.model.config.PhoneLine;
import com.mitebex.apex.model.config.QualifiedConfigurationParameter;
import com.mitebex.apex.model.config.QualifiedConfigurationParameterKey;
import com.mitebex.apex.model.config.QualifiedConfigurationParameterMap;
import com.mitebex.apex.model.location.ApplicationServerNodeImpl;
import com.mitebex.apex.model.location.DeploymentStatus;
import com.mitebex.apex.model.location.Node;
import com.mitebex.apex.model.location.NodeType;
import com.mitebex.apex.model.location.NotificationServerNodeImpl;
import com.mitebex.apex.services.view.LicenseService;
import com.mitebex.apex.services.view.NodeService;
import com.mitebex.foundation.network.InetSupport;
import com.mitebex.foundation.security.UniversalTripleDES;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

/**
 * InstallerService Implementation.
 */
public class InstallerServiceImpl extends AlarmPointObject implements InstallerService {
	
	/** Name of the Spring configuration file. */
	public static final String SPRING_CONFIG_FILE = "";

    /**
     * Static settings filled by extractProperties and read by the instance methods, so
     * extractProperties must run before insertDefaultNode, uninstallNode or markNodeAsDeployed.
     * nodeId becomes 0 when its property is missing or not a number, and main replaces it with the
     * id returned by insertDefaultNode.
     */
    private static String installPath;
	private static long nodeId;
	private static String nodeName;
	private static String nodeURL;
	private static String nodeType;
	private static String smtpSender;
	private static String smtpHost;
	private static String smtpPort;
	private static String smtpRecipient;
	private static String executable;
	private static String target;
	
	/**
	 * installPhoneEngine is set in main and adds the phone device engine component plus its
	 * per-node settings. removeNode decides in uninstallNode whether the node row is deleted or
	 * only marked not deployed.
	 */
	private static boolean installPhoneEngine;
	private static boolean removeNode;

	/**
	 * Defaults for the virtual phone class. The name is reused as the virtual phone line's class
	 * and as the default phone line class parameter value.
	 */
	private static final String VIRTUAL_PHONE_CLASS_NAME = decode("");
	private static final String VIRTUAL_PHONE_CLASS_DESCRIPTION = decode("");
	private static final String VIRTUAL_PHONE_CLASS_COUNTRY_CODE = decode("");
	private static final String VIRTUAL_PHONE_CLASS_AREA_CODE = decode("");
	private static final String VIRTUAL_PHONE_CLASS_LOCAL = "";
	private static final String VIRTUAL_PHONE_CLASS_LONG = "";
	private static final String VIRTUAL_PHONE_CLASS_INTERNATIONAL = "";
	
	/**
	 * Defaults for the single virtual phone line, which getDefaultConfiguration serializes to XML
	 * as a per-node parameter.
	 */
	private static final boolean VIRTUAL_PHONE_LINE_CALLOUT = true;
	private static final String VIRTUAL_PHONE_LINE_CONTACT_SCRIPT = decode("");
	private static final int VIRTUAL_PHONE_LINE_LINENUMBER = 1;
	private static final int VIRTUAL_PHONE_LINE_ANSWER_ON_RING = 1;
	private static final String VIRTUAL_PHONE_LINE_SCRIPT_PACKAGE = decode("");
	private static final String VIRTUAL_PHONE_LINE_INITIAL_COUNTRY = decode("");
	private static final String VIRTUAL_PHONE_LINE_INITIAL_LANGUAGE = "";

	/**
	 * Engine name suffixes. A node named N1 gets device engine components named "N1 " followed by
	 * the suffix.
	 */
	private static final String VDEVICE_ENGINE_NAME = decode("");
	private static final String WCTP_ENGINE_NAME = decode("");
	private static final String SNPP_ENGINE_NAME = decode("");
	private static final String PHONE_ENGINE_NAME = decode("");
	
	/**
	 * Phone engine setting values. getDefaultConfiguration stores DE_MAXIMUM_OUTBOUND_JOBS and
	 * PHONE_USE_VIRTUAL_PHONE as per-node parameters of the phone device engine.
	 */
	private static final String DE_MAXIMUM_OUTBOUND_JOBS = "";
	private static final String PHONE_DEFAULT_PHONE_LINE_CLASS = decode("");
	private static final String PHONE_USE_VIRTUAL_PHONE = decode("");
	private static final String PHONE_DEFAULT_INITIAL_LANGUAGE = "";
	private static final String PHONE_DEFAULT_INITIAL_COUNTRY = decode("");
	
	private static final String PHONE_DEFAULT_CALLIN_SCRIPT_PACKAGE = decode("");
	private static final String PHONE_DEFAULT_CALLIN_CONTACT_SCRIPT = decode("");

	/**
	 * Holds system property names, bean names, trigger names, cron expressions, a file suffix and
	 * usage lines, judging by how each index is used. It is filled by the static initializer at
	 * the end of the class, and every reference uses a fixed index, so the order of entries
	 * matters.
	 */
	private static final String[] STRINGS;

	/**
	 * Collaborators looked up lazily from the Spring context by bean name and cached per instance.
	 */
	private ApplicationContext context;
	private NodeDAO nodeDAO;
	private NodeService nodeService;
	private NodeComponentDAO nodeComponentDAO;
	private ConfigurationDAO configurationDAO;
	private SchedulerManager persistentSchedulerManager;

	/**
	 * {@inheritDoc}
	 */
	public ApplicationContext getApplicationContext() {
		// The context is created on the first call only, so every getter below shares it. Creating
		// a ClassPathXmlApplicationContext loads the XML definitions and instantiates their
		// singleton beans, so the first call is the expensive one.
		if (context == null) {
			context = new ClassPathXmlApplicationContext(SPRING_CONFIG_FILE);
		}
		return context;
	}

	/**
	 * Returns a new PhoneClass on every call. getDefaultVirtualPhoneLine calls it only to read the
	 * name, and getDefaultConfiguration serializes another copy.
	 */
	private static PhoneClass getDefaultVirtualPhoneClass() {
		PhoneClass virtualPhoneClass = new PhoneClass();
		virtualPhoneClass.setName(VIRTUAL_PHONE_CLASS_NAME);
		virtualPhoneClass.setDescription(VIRTUAL_PHONE_CLASS_DESCRIPTION);
		virtualPhoneClass.setCountryCode(VIRTUAL_PHONE_CLASS_COUNTRY_CODE);
		virtualPhoneClass.setAreaCode(VIRTUAL_PHONE_CLASS_AREA_CODE);
		virtualPhoneClass.setLocalDialingMethod(VIRTUAL_PHONE_CLASS_LOCAL);
		virtualPhoneClass.setLongDistanceDialingMethod(VIRTUAL_PHONE_CLASS_LONG);
		virtualPhoneClass.setInternationalDialingMethod(VIRTUAL_PHONE_CLASS_INTERNATIONAL);
		return virtualPhoneClass;
	}

	/**
	 * Builds a line with callout enabled, line number 1 and answer-on-ring 1. It refers to the
	 * virtual phone class by name rather than by object.
	 */
	private static PhoneLine getDefaultVirtualPhoneLine() {
		PhoneLine virtualPhoneLine = new PhoneLine();
		virtualPhoneLine.setCalloutLine(VIRTUAL_PHONE_LINE_CALLOUT);
		virtualPhoneLine.setLineNumber(VIRTUAL_PHONE_LINE_LINENUMBER);
		virtualPhoneLine.setAnswerOnRing(VIRTUAL_PHONE_LINE_ANSWER_ON_RING);
		virtualPhoneLine.setCallinContactScript(VIRTUAL_PHONE_LINE_CONTACT_SCRIPT);
		virtualPhoneLine.setCallinScriptPackage(VIRTUAL_PHONE_LINE_SCRIPT_PACKAGE);
		virtualPhoneLine.setInitialCountry(VIRTUAL_PHONE_LINE_INITIAL_COUNTRY);
		virtualPhoneLine.setInitialLanguage(VIRTUAL_PHONE_LINE_INITIAL_LANGUAGE);
		virtualPhoneLine.setPhoneLineClass(getDefaultVirtualPhoneClass().getName());
		return virtualPhoneLine;
	}
	
	/**
	 * Builds a new, unsaved node from the static settings. NodeType.valueOf throws for a null or
	 * unknown name, which main guards against only for null and empty values. Any type other than
	 * APPLICATION_SERVER yields a notification server node.
	 */
	private Node getDefaultNode() {
		Node node = null;
		if (NodeType.valueOf(nodeType) == NodeType.APPLICATION_SERVER) {
			node = new ApplicationServerNodeImpl();
		}
		else {
			node = new NotificationServerNodeImpl();
		}
		node.setId(nodeId);
		node.setName(nodeName);
		node.setStatus(Status.ACTIVE);
		node.setActivityStatus(ActivityStatus.STOPPED);
		node.setDeploymentStatus(DeploymentStatus.DEPLOYED);
		// The component set is chosen by getDefaultNodeComponents from node.getType(), and each
		// component is linked back to this node.
		node.setComponents(getDefaultNodeComponents(node));
		node.setURL(nodeURL);
		InetAddress address = null;
		// If the local host cannot be resolved, the error is logged and the node is returned
		// without host name and IP, so installation continues.
		try {
			address = InetAddress.getLocalHost();
			node.setHostName(address.getHostName());
			node.setHostIP(InetSupport.getLocalHostIP(address.getHostAddress()));
		} catch (UnknownHostException e) {
			getLogger().error(e.toString(), e);
		}
		return node;
	}
	
	/**
	 * Looks up the node with the static nodeId and returns null when none exists; a missing id
	 * property means id 0 is looked up. The status, URL and host fields are reset in memory only,
	 * and the caller saves them. Components and configuration are left as they are.
	 */
	private Node getExistingNode() {
		Node node = getNodeService().getNodeById(nodeId);
		if (node == null) {
			return node;
		}
		node.setStatus(Status.ACTIVE);
		node.setActivityStatus(ActivityStatus.STOPPED);
		node.setDeploymentStatus(DeploymentStatus.DEPLOYED);
		node.setURL(nodeURL);
		InetAddress address = null;
		try {
			address = InetAddress.getLocalHost();
			node.setHostName(address.getHostName());
			node.setHostIP(InetSupport.getLocalHostIP(address.getHostAddress()));
		} catch (UnknownHostException e) {
			getLogger().error(e.toString(), e);
		}
		return node;
	}

	/**
	 * {@inheritDoc}
	 */
	public void populateScheduleIfNecessary() {
		// Registers six recurring jobs. Each has a JobDetail named after its JobType, the bean
		// name in its data map, and no recovery request. Each cron trigger shares the job's data
		// map and uses MISFIRE_INSTRUCTION_DO_NOTHING, so missed runs are skipped rather than run
		// late. Any exception stops the remaining registrations and is only printed, so main
		// carries on.
		try {
			JobType expiredDataJobType = SchedulableAPEJobs.PROCESS_EXPIRED_DATA;
			JobDetail jobDetail = new JobDetail(expiredDataJobType.getName(), expiredDataJobType.getGroup(),
					expiredDataJobType.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), expiredDataJobType.getBeanName().toString());
			// Kept in long milliseconds. One week is 1000 × 60 × 60 × 24 × 7 = 604,800,000 and
			// three weeks is 1,814,400,000. Runtime data is archived after a week and archives are
			// purged after three weeks.
			final long ONE_WEEK = 1000L * 60 * 60 * 24 * 7;
			final long THREE_WEEKS = ONE_WEEK * 3;
			jobDetail.getJobDataMap().put(JobParameter.ARCHIVE_RUNTIME_DATA_PERIOD.toString(), ONE_WEEK);
			jobDetail.getJobDataMap().put(JobParameter.PURGE_ARCHIVE_DATA_PERIOD.toString(), THREE_WEEKS);
			jobDetail.getJobDataMap().put(JobParameter.EXPIRED_COVERAGES_RETENTION_PERIOD.toString(), ONE_WEEK);
			jobDetail.getJobDataMap().put(JobParameter.RECIPIENT_PERFORMANCE_RETENTION_PERIOD.toString(),
							JobParameter.RECIPIENT_PERFORMANCE_RETENTION_PERIOD.defaultLongValue());
			
			// The trigger name and cron expression come from STRINGS. The next three jobs share
			// the expression at index 30.
			CronTrigger trigger = new CronTrigger(STRINGS[27], expiredDataJobType.getGroup(), STRINGS[28]);
			trigger.setJobName(expiredDataJobType.getName());
			trigger.setJobGroup(expiredDataJobType.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
			
			// Checks service providers; its data map carries only the bean name.
			JobType checkServiceProvidersJobType = SchedulableAPEJobs.CHECK_SERVICE_PROVIDERS;
			jobDetail = new JobDetail(checkServiceProvidersJobType.getName(), checkServiceProvidersJobType.getGroup(),
					checkServiceProvidersJobType.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), checkServiceProvidersJobType.getBeanName().toString());
			
			trigger = new CronTrigger(STRINGS[32], checkServiceProvidersJobType.getGroup(), STRINGS[30]);
			trigger.setJobName(checkServiceProvidersJobType.getName());
			trigger.setJobGroup(checkServiceProvidersJobType.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
			
			// Checks integration services on the same schedule string as the previous job.
			JobType checkIntegrationServicesJobType = SchedulableAPEJobs.CHECK_INTEGRATION_SERVICES;
			jobDetail = new JobDetail(checkIntegrationServicesJobType.getName(), checkIntegrationServicesJobType.getGroup(),
					checkIntegrationServicesJobType.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), checkIntegrationServicesJobType.getBeanName().toString());
			
			trigger = new CronTrigger(STRINGS[33], checkIntegrationServicesJobType.getGroup(), STRINGS[30]);
			trigger.setJobName(checkIntegrationServicesJobType.getName());
			trigger.setJobGroup(checkIntegrationServicesJobType.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
			
			// Deletes expired simple response choices, using the shared schedule at index 30.
			JobType expiredSimpleResponseChoicesTypePackagedTask = SchedulableAPEJobs.DELETE_EXPIRED_SIMPLE_RESPONSE_CHOICES;
			jobDetail = new JobDetail(expiredSimpleResponseChoicesTypePackagedTask.getName(),
					expiredSimpleResponseChoicesTypePackagedTask.getGroup(), expiredSimpleResponseChoicesTypePackagedTask.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(),
					expiredSimpleResponseChoicesTypePackagedTask.getBeanName().toString());
			trigger = new CronTrigger(STRINGS[29], expiredSimpleResponseChoicesTypePackagedTask.getGroup(), STRINGS[30]);
			trigger.setJobName(expiredSimpleResponseChoicesTypePackagedTask.getName());
			trigger.setJobGroup(expiredSimpleResponseChoicesTypePackagedTask.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
			
			// Runs calendar-based rotation on its own schedule string at index 34.
			JobType calendarBasedPackagedTask = SchedulableAPEJobs.CALENDAR_BASED_ROTATION;
			jobDetail = new JobDetail(calendarBasedPackagedTask.getName(), calendarBasedPackagedTask.getGroup(),
					calendarBasedPackagedTask.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(), calendarBasedPackagedTask.getBeanName().toString());
			trigger = new CronTrigger(STRINGS[26], calendarBasedPackagedTask.getGroup(), STRINGS[34]);
			trigger.setJobName(calendarBasedPackagedTask.getName());
			trigger.setJobGroup(calendarBasedPackagedTask.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
			
			// Deletes expired URL aliases on the schedule string at index 31.
			JobType deleteExpiredUrlAliasesPackagedTask = SchedulableAPEJobs.DELETE_EXPIRED_URL_ALIASES;
			jobDetail = new JobDetail(deleteExpiredUrlAliasesPackagedTask.getName(),
					deleteExpiredUrlAliasesPackagedTask.getGroup(), deleteExpiredUrlAliasesPackagedTask.getJobClass());
			jobDetail.setRequestsRecovery(false);
			jobDetail.getJobDataMap().put(JobParameter.BEAN_NAME.toString(),
					deleteExpiredUrlAliasesPackagedTask.getBeanName().toString());
			trigger = new CronTrigger(STRINGS[35], deleteExpiredUrlAliasesPackagedTask.getGroup(), STRINGS[31]);
			trigger.setJobName(deleteExpiredUrlAliasesPackagedTask.getName());
			trigger.setJobGroup(deleteExpiredUrlAliasesPackagedTask.getGroup());
			trigger.setMisfireInstruction(CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);
			trigger.setJobDataMap(jobDetail.getJobDataMap());
			getPersistentSchedulerManager().scheduleNewJob(jobDetail, trigger);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Set<NodeComponentModel> getDefaultNodeComponents(Node node) {
		// Application servers get five extra broker, engine and dispatcher components. Every node
		// gets the health monitor, node manager, audit writer, resource broker and the vdevice,
		// SNPP and WCTP engines named after the node. The phone engine is added only when
		// installPhoneEngine is set.
		Set<NodeComponentModel> components = new HashSet<NodeComponentModel>();
		if (node.getType() == NodeType.APPLICATION_SERVER) {
			components.add(createComponent(node, ComponentType.PROCESS_BROKER));
			components.add(createComponent(node, ComponentType.NOTIFICATION_RESOLUTION_ENGINE));
			components.add(createComponent(node, ComponentType.NOTIFICATION_RSP_PROCESSOR));
			components.add(createComponent(node, ComponentType.NOTIFICATION_DISPATCHER));
			components.add(createComponent(node, ComponentType.SERVICE_BROKER));
		}
		components.add(createComponent(node, ComponentType.HEALTH_MONITOR));
		components.add(createComponent(node, ComponentType.NODE_MANAGER));
		components.add(createComponent(node, ComponentType.AUDIT_WRITER));
		components.add(createComponent(node, ComponentType.VDEVICE_DEVICE_ENGINE, nodeName + " " + VDEVICE_ENGINE_NAME));
		components.add(createComponent(node, ComponentType.RESOURCE_BROKER));
		components.add(createComponent(node, ComponentType.SNPP_DEVICE_ENGINE, nodeName + " " + SNPP_ENGINE_NAME));
		components.add(createComponent(node, ComponentType.WCTP_DEVICE_ENGINE, nodeName + " " + WCTP_ENGINE_NAME));
		components.add(createComponent(node, ComponentType.RESOURCE_BROKER));
		
		if (installPhoneEngine) {
			components.add(createComponent(node, ComponentType.PHONE_DEVICE_ENGINE, nodeName + " " + PHONE_ENGINE_NAME));
		}
		return components;
	}

	private NodeComponentModel createComponent(Node node, ComponentType type) {
		// The default component name is the type's toString value.
		return createComponent(node, type, type.toString());
	}
	
	private NodeComponentModel createComponent(Node node, ComponentType type, String name) {
		// Creates an unsaved component in the stopped state. insertDefaultNode persists it after
		// the node itself is saved.
		NodeComponentModel component = new NodeComponentModelImpl();
		component.setName(name);
		component.setType(type);
		component.setNode(node);
		component.setActivityStatus(ActivityStatus.STOPPED);
		return component;
	}
	
	private List<QualifiedConfigurationParameter> getDefaultConfiguration(Node node) {
		// Shadows the static nodeId so per-node parameters use the id the node carries.
		long nodeId = node.getId();
		List<QualifiedConfigurationParameter> parameters = new ArrayList<QualifiedConfigurationParameter>();
		// Loaded once so the global mail settings and phone class list can be matched against
		// existing rows.
		QualifiedConfigurationParameterMap globalConfig = getConfigurationDAO().getAllConfiguration();
		
		QualifiedConfigurationParameter parameter = null;
		// Mail settings and the notification target are global parameters with no node id. An
		// existing global entry is updated in place, so saving overwrites it instead of adding a
		// second row. A null or empty setting is skipped.
		if (propertySet(smtpSender)) {
			parameter = createOrUpdateGlobalParameter(globalConfig, ConfigurationParameterKey.HM_MAIL_SENDER, ComponentType.HEALTH_MONITOR, smtpSender);
			parameters.add(parameter);
		}
		if (propertySet(smtpHost)) {
			parameter = createOrUpdateGlobalParameter(globalConfig, ConfigurationParameterKey.HM_MAIL_HOST, ComponentType.HEALTH_MONITOR, smtpHost);
			parameters.add(parameter);
		}
		if (propertySet(smtpPort)) {
			parameter = createOrUpdateGlobalParameter(globalConfig, ConfigurationParameterKey.HM_MAIL_PORT, ComponentType.HEALTH_MONITOR, smtpPort);
			parameters.add(parameter);
		}
		if (propertySet(smtpRecipient)) {
			parameter = createOrUpdateGlobalParameter(globalConfig, ConfigurationParameterKey.HM_MAIL_RECIPIENT, ComponentType.HEALTH_MONITOR, smtpRecipient);
			parameters.add(parameter);
		}
		if (propertySet(target)) {
			parameter = createOrUpdateGlobalParameter(globalConfig, ConfigurationParameterKey.HM_NOTIFICATION_TARGET, ComponentType.HEALTH_MONITOR, target);
			parameters.add(parameter);
		}
		// The health monitor executable is stored per node, not globally.
		if (propertySet(executable)) {
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.HM_EXECUTABLE, nodeId,
					ComponentType.HEALTH_MONITOR, executable);
			parameters.add(parameter);
		}
		
		if (installPhoneEngine) {
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_DEFAULT_CALLIN_SCRIPT_PACKAGE,
					nodeId, ComponentType.PHONE_DEVICE_ENGINE, VIRTUAL_PHONE_LINE_SCRIPT_PACKAGE);
			parameters.add(parameter);
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_DEFAULT_INITIAL_COUNTRY, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, VIRTUAL_PHONE_LINE_INITIAL_COUNTRY);
			parameters.add(parameter);
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_DEFAULT_PHONE_LINE_CLASS, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, VIRTUAL_PHONE_CLASS_NAME);
			parameters.add(parameter);
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.DE_MAXIMUM_OUTBOUND_JOBS, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, DE_MAXIMUM_OUTBOUND_JOBS);
			parameters.add(parameter);
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_DEFAULT_INITIAL_LANGUAGE, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, PHONE_DEFAULT_INITIAL_LANGUAGE);
			parameters.add(parameter);

			// XStream turns the PhoneLine and PhoneClass objects into XML strings stored as
			// parameter values.
			XStream xml = new XStream();
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_LINE_XML_DESCRIPTION, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, xml.toXML(getDefaultVirtualPhoneLine()));
			parameters.add(parameter);
			
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_DEFAULT_CALLIN_CONTACT_SCRIPT,
					nodeId, ComponentType.PHONE_DEVICE_ENGINE, VIRTUAL_PHONE_LINE_CONTACT_SCRIPT);
			parameters.add(parameter);
			
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.PHONE_USE_VIRTUAL_PHONE, nodeId,
					ComponentType.PHONE_DEVICE_ENGINE, PHONE_USE_VIRTUAL_PHONE);
			parameters.add(parameter);
			
			// The phone class XML is merged into the existing global list of phone class
			// descriptions rather than replacing it.
			parameter = addValueToNodeParameter(nodeId, globalConfig, ConfigurationParameterKey.PHONE_CLASS_XML_DESCRIPTION, xml.toXML(getDefaultVirtualPhoneClass()));
			parameters.add(parameter);
		}
		
		Set<NodeComponentModel> components = node.getComponents();
		// Adds one log-to-file parameter per component of the node, keyed by the component's type,
		// with the value at STRINGS[12].
		for (NodeComponentModel component : components) {
			parameter = new QualifiedConfigurationParameter(ConfigurationParameterKey.LM_LOG_TO_FILE, nodeId,
					component.getType(), STRINGS[12]);
			parameters.add(parameter);
		}
		
		return parameters;
	}
	
	private NodeService getNodeService() {
		// Lazy bean lookups: each DAO or service is fetched from the context once per instance and
		// then reused.
		if (nodeService == null) {
			nodeService = (NodeService) getApplicationContext().getBean(STRINGS[36]);
		}
		return nodeService;
	}

	private NodeDAO getNodeDAO() {
		if (nodeDAO == null) {
			nodeDAO = (NodeDAO) getApplicationContext().getBean(STRINGS[19]);
		}
		return nodeDAO;
	}

	private NodeComponentDAO getNodeComponentDAO() {
		if (nodeComponentDAO == null) {
			nodeComponentDAO = (NodeComponentDAO) getApplicationContext().getBean(STRINGS[20]);
		}
		return nodeComponentDAO;
	}

	/**
	 * {@inheritDoc}
	 */
	public ConfigurationDAO getConfigurationDAO() {
		if (configurationDAO == null) {
			configurationDAO = (ConfigurationDAO) getApplicationContext().getBean(STRINGS[13]);
		}
		return configurationDAO;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public SchedulerManager getPersistentSchedulerManager() {
		if (persistentSchedulerManager == null) {
			persistentSchedulerManager = (SchedulerManager) getApplicationContext().getBean(STRINGS[11]);
		}
		return persistentSchedulerManager;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<Node> getNodes() {
		// Delegates to the node DAO; the order and filtering of the list are whatever getAllNodes
		// returns.
		return getNodeDAO().getAllNodes();
	}

	/**
	 * {@inheritDoc}
	 */
	public long insertDefaultNode() {
		int z = LicenseAdder.z;
		// If a node with nodeId already exists, it is refreshed and saved, and its per-node log
		// directory and script log directory parameters are deleted. Otherwise a new node is built
		// and saved, followed by its components and its default configuration.
		Node node = getExistingNode();
		if (node == null) {
			node = getDefaultNode();
			// The node is saved before its components and parameters, which refer to it and to its
			// id.
			getNodeService().saveOrUpdate(node);
			for (NodeComponentModel component : node.getComponents()) {
				getNodeComponentDAO().saveOrUpdate(component);
				if (z != 0) {
					break;
				}
			}
			// Built after the node is saved, so the parameters carry the node's persisted id.
			for (QualifiedConfigurationParameter parameter : getDefaultConfiguration(node)) {
				getConfigurationDAO().saveOrUpdate(parameter);
				if (z != 0) {
					break;
				}
			}
		}
		else {
			getNodeService().saveOrUpdate(node);
			// Map of every parameter stored for this node, keyed by qualified key, so the
			// directory entries can be found and deleted.
			Map<QualifiedConfigurationParameterKey, QualifiedConfigurationParameter> parameterMap = getConfigurationDAO()
					.getAllNodeConfiguration(node.getId());
			for (java.util.Map.Entry<QualifiedConfigurationParameterKey, QualifiedConfigurationParameter> entry : parameterMap
					.entrySet()) {
				if (entry.getKey().getParameterKey().equals(ConfigurationParameterKey.LM_LOG_DIRECTORY)
						|| entry.getKey().getParameterKey().equals(ConfigurationParameterKey.SCRIPT_LOG_DIRECTORY)) {
					getConfigurationDAO().delete(entry.getValue());
				}
				if (z != 0) {
					break;
				}
			}
		}
		
		// Read after saving, so an id assigned during saveOrUpdate is the one returned and later
		// written to the config file.
		long nodeId = node.getId();
		if (AlarmPointObject.z) {
			LicenseAdder.z = ++z;
		}
		return nodeId;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void uninstallNode() {
		int z = LicenseAdder.z;
		// Loads the node by the static nodeId. If getNodeById returns null, the later
		// setDeploymentStatus call throws NullPointerException.
		Node node = getNodeDAO().getNodeById(nodeId);
		if (removeNode) {
			getNodeDAO().removeNode(node);
			if (z == 0) {
				return;
			}
		}
		node.setDeploymentStatus(DeploymentStatus.NOT_DEPLOYED);
		getNodeDAO().saveOrUpdate(node);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void markNodeAsDeployed() {
		// Sets the stored node back to deployed. A null result from getNodeById makes the next
		// line throw NullPointerException.
		Node node = getNodeDAO().getNodeById(nodeId);
		node.setDeploymentStatus(DeploymentStatus.DEPLOYED);
		getNodeDAO().saveOrUpdate(node);
	}
	
	/**
	 * Insert the default Node into the APEX repository based on the supplied system properties and
	 * store the resulting node id in the encrypted configuration file of the installation.
	 * 
	 * @param args command line arguments, not used
	 */
	public static void main(String[] args) {
		Session session = null;
        SessionFactory sessionFactory = null;
        try {
        	// Must run first, because every later step reads the static settings it fills.
        	extractProperties();
			InstallerService service = new InstallerServiceImpl();
			// Opening a session and binding it with a SessionHolder makes Spring's Hibernate
			// support inside the DAOs reuse this session. Each flush sends the pending writes of
			// one phase to the database.
			sessionFactory = (SessionFactory) service.getApplicationContext().getBean(STRINGS[18]);
			session = sessionFactory.openSession();
			TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
			service.populateScheduleIfNecessary();
			session.flush();
			
			service.adjustCompanyQuotas();
			session.flush();
			// A node is installed only when name, URL and type are non-empty. An unknown type name
			// makes NodeType.valueOf throw, which ends in the Throwable handler with usage text
			// and exit code 1.
			boolean successful = propertySet(nodeName);
			successful &= propertySet(nodeURL);
			successful &= propertySet(nodeType);
			successful = successful && (NodeType.valueOf(nodeType) != null);
			if (successful) {
				// Any non-empty value of this property turns on the phone engine; its content is
				// not inspected.
				String componentsToInstall = System.getProperty(STRINGS[17]);
				if (!propertySet(componentsToInstall)) {
					installPhoneEngine = false;
				}
				else {
					installPhoneEngine = true;
				}
				
				long insertNodeId = service.insertDefaultNode();
				session.flush();
				// Replaces the static id so later code refers to the inserted or refreshed node.
				nodeId = insertNodeId;
				
				// The path is the install path with the suffix at STRINGS[15] appended; a null
				// install path becomes the text "null" in the path. A missing file raises an
				// exception, leading to usage text and exit code 1.
				String configFile = installPath + STRINGS[15];
				if (!new File(configFile).exists()) {
					throw new AlarmPointException(configFile + STRINGS[14]);
				}
				// The properties are loaded through UniversalTripleDES, the node id entry is set,
				// and the file is written back in place.
				UniversalTripleDES decrypter = new UniversalTripleDES();
				decrypter.initialize();
				Properties properties = decrypter.loadProperties(configFile);
				properties.setProperty(STRINGS[16], String.valueOf(insertNodeId));
				decrypter.storeProperties(properties, configFile);
			}
			// Exit code 0 is also returned when the node settings were missing and no node was
			// installed.
			System.exit(0);
		} catch (AlarmPointLicenseViolatedException lve) {
			// A license violation prints its stack trace and exits with code 2, without the usage
			// text.
			lve.printStackTrace(System.err);
			System.exit(2);
		}
		catch (Throwable t) {
			// Any other Throwable, including errors, prints usage and exits with code 1.
			t.printStackTrace(System.err);
			printUsageAndExit();
		}
        finally {
          if (session != null) {
              session.close();
          }
        }
	}
	
	/**
	 * Retrieve the properties for this node configuration from the system properties.
	 */
	public static void extractProperties() {
		int z = LicenseAdder.z;
		// Each setting is read from the system property named at its STRINGS index. A missing
		// property leaves its field null, which propertySet treats as unset.
		installPath = System.getProperty(STRINGS[5]);
		try {
			// Long.valueOf throws NumberFormatException for a null or non-numeric value, so either
			// case sets nodeId to 0.
			nodeId = Long.valueOf(System.getProperty(STRINGS[3]));
		}
		catch (Exception e) {
			nodeId = 0L;
		}
		nodeName = System.getProperty(STRINGS[7]);
		nodeURL = System.getProperty(STRINGS[10]);
		nodeType = System.getProperty(STRINGS[2]);
		smtpSender = System.getProperty(STRINGS[9]);
		smtpHost = System.getProperty(STRINGS[1]);
		smtpPort = System.getProperty(STRINGS[8]);
		smtpRecipient = System.getProperty(STRINGS[4]);
		executable = System.getProperty(STRINGS[0]);
		target = System.getProperty(STRINGS[6]);
		if (z != 0) {
			AlarmPointObject.z = !AlarmPointObject.z;
		}
	}
	
	private static boolean propertySet(String property) {
		// Returns true for any non-null, non-empty string, so a value made only of spaces counts
		// as set.
		return property != null && property.length() > 0;
	}
	
	private static void printUsageAndExit() {
		// Writes four usage lines to standard error and ends the process with code 1.
		System.err.println(STRINGS[23]);
		System.err.println(STRINGS[22]);
		System.err.println(STRINGS[24]);
		System.err.println(STRINGS[21]);
		System.exit(1);
	}
	
	private QualifiedConfigurationParameter createOrUpdateGlobalParameter(QualifiedConfigurationParameterMap map, ConfigurationParameterKey key,
			ComponentType type, String value) {
		final int z = LicenseAdder.z;
		// Builds a global key: component type set, host and node id null. containsKey relies on
		// the key class's equals and hashCode matching the keys in the map.
		QualifiedConfigurationParameterKey paramKey = new QualifiedConfigurationParameterKey();
		paramKey.setComponentType(type);
		paramKey.setHost(null);
		paramKey.setNodeId(null);
		paramKey.setParameterKey(key);
		
		QualifiedConfigurationParameter parameter = null;
		// If the key is found, the stored parameter object is given the new value and returned, so
		// saving it updates the existing row. Otherwise a new global parameter is created.
		if (map.containsKey(paramKey)) {
			parameter = map.get(paramKey);
			parameter.setValue(value);
			if (z == 0) {
				return parameter;
			}
		}
		parameter = new QualifiedConfigurationParameter(key, null, type, value);
		return parameter;
	}

	private QualifiedConfigurationParameter addValueToNodeParameter(Long nodeId, QualifiedConfigurationParameterMap map,
			ConfigurationParameterKey key, String value) {
		final int z = LicenseAdder.z;
		// Looks up the global entry with no component type, host or node id.
		QualifiedConfigurationParameterKey paramKey = new QualifiedConfigurationParameterKey();
		paramKey.setComponentType(null);
		paramKey.setHost(null);
		paramKey.setNodeId(null);
		paramKey.setParameterKey(key);
		
		QualifiedConfigurationParameter parameter = null;
		if (map.containsKey(paramKey)) {
			parameter = map.get(paramKey);
			// Only the first stored value is compared, ignoring case. For stored values [X], the
			// value "x" returns the existing parameter unchanged. The value "Y" returns a new
			// parameter for nodeId holding [X, Y].
			for (String localValue : parameter.getValues()) {
				if (localValue.equalsIgnoreCase(value)) {
					return parameter;
				}
				List<String> newValues = new ArrayList<String>(parameter.getValues());
				newValues.add(value);
				parameter = new QualifiedConfigurationParameter(key, nodeId, null, value);
				parameter.setValues(newValues);
				return parameter;
			}
			if (z == 0) {
				return parameter;
			}
		}
		// With no matching global entry, a new global parameter holding only this value is
		// returned.
		parameter = new QualifiedConfigurationParameter(key, null, null, value);
		return parameter;
	}

	/**
	 * {@inheritDoc}
	 */
	public void adjustCompanyQuotas() {
		((LicenseService) getApplicationContext().getBean(STRINGS[25])).adjustCompanyQuotas();
	}

	/**
	 * Decodes a string stored XOR-obfuscated in the class file.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five fixed masks chosen by its position modulo 5, so
		// applying the method twice restores the input. The result is interned, so equal decoded
		// strings share one instance.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0: mask = 69; break;
			case 1: mask = 75; break;
			case 2: mask = 111; break;
			case 3: mask = 101; break;
			default: mask = 106;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	static {
		// Static initializers run in textual order; no earlier initializer reads STRINGS, so the
		// array is filled before main or any instance uses it. Inserting or removing an entry here
		// shifts every STRINGS index used above.
		STRINGS = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode("")
		};
	}
}
