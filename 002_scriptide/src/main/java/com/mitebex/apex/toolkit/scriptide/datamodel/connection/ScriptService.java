/*
 * Wraps a generated SOAP stub to read, check out, check in and delete a server-side tree of
 * organizations, script packages, package versions and scripts. Organizations fetched by refresh
 * are cached behind a reentrant lock; the lookup methods read that cache and fill it on first use.
 * Server items are turned into Swing tree nodes by the convertTo* methods, and convertToItem turns
 * nodes back into items for check-in. List and check-out calls are started asynchronously; the
 * calling thread then polls an AtomicReference that the callback fills, waking on this object's
 * monitor. Each call sends the same credential and client fields, and every reply status goes
 * through throwIfWSError.
 */
package com.mitebex.apex.toolkit.scriptide.datamodel.connection;

import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.CheckInScriptItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.CheckInScriptItemResponse;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.CheckOutScriptItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.CheckOutScriptItemResponse;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.CheckoutScriptReturn;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.DeleteScriptItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.DeleteScriptPackageReturn;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItemReturn;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItems;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ListScriptItemsResponse;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.NameValuePair;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.AlarmPointWebServiceStub.ScriptItem;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Organization;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.OrganizationNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.PackageVersionNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Root;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.RootNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Script;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptPackageNode;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.ScriptTypeNode;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.ProgressCallback;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.Validator;


import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.apache.axis2.AxisFault;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;

public class ScriptService
{
	/**
	 * Guards cachedOrganizations. It must be reentrant because getCachedOrganizations holds it
	 * while calling refresh, which locks it again.
	 */
	private final Lock				cacheLock	= new ReentrantLock();
	private final AlarmPointWebServiceStub ws;
	private final WebserviceConnectionInfo connectionInfo;
	/**
	 * Null until the first refresh. Each refresh replaces the whole list; an interrupted refresh
	 * leaves an empty list.
	 */
	private List<Organization> cachedOrganizations;

	/**
	 * Package-private, so instances come from elsewhere in this package. An AxisFault from
	 * building the stub becomes an unchecked exception whose message is s_02 followed by the URL.
	 */
	ScriptService(WebserviceConnectionInfo connectionInfo)
	{
		this.connectionInfo = connectionInfo;
		try
		{
			ws = new AlarmPointWebServiceStub(connectionInfo.getURL());
			// disable the Axis client timeout
			ws._getServiceClient().getOptions().setTimeOutInMilliSeconds(0);
			// use the blocking client API
			ws._getServiceClient().getOptions().setProperty(option_non_blocking, Boolean.FALSE);
		}
		catch (final AxisFault e)
		{
			throw new RuntimeException(s_02 + connectionInfo.getURL(), e);
		}
	}

	/**
	 * Loads the cache lazily. Only the first call, or a call after the cache was nulled, reaches
	 * the server; later calls return the same list object.
	 */
	private List<Organization> getCachedOrganizations()
	{
		try
		{
			cacheLock.lock();
			// refresh locks cacheLock again on this thread, which the reentrant lock allows, so
			// the null check and the load happen as one step.
			if (cachedOrganizations == null)
				refresh();
			return cachedOrganizations;
		}
		finally
		{
			cacheLock.unlock();
		}
	}

	/**
	 * Rebuilds the cache of script items.
	 */
	public void refresh()
	{
		try
		{
			cacheLock.lock();
		    // Carries the response from the stub's callback thread to the thread polling below; a
		    // non-null value is the only signal that the call has finished.
		    final AtomicReference<ListScriptItemsResponse> respRef = new AtomicReference<ListScriptItemsResponse>();

		    final AlarmPointWebServiceCallbackHandler cbh = new AlarmPointWebServiceCallbackHandler()
			{
		        public void receiveResultListScriptItems(final ListScriptItemsResponse result)
				{
		            respRef.set(result);
		            handlerNotify();
		        }

		        // Turns a transport error into an ordinary response whose status is the exception
		        // message. The single status check after the wait then throws a
		        // WebserviceException, unless that message happens to equal one of the known error
		        // codes.
		        public void receiveErrorListScriptItems(final Exception e)
				{
		        	final ListScriptItemsResponse dummyResp = new ListScriptItemsResponse();
		        	final ListScriptItemReturn dummyList = new ListScriptItemReturn();
		        	dummyList.setStatus(e.getLocalizedMessage());
		        	dummyResp.set_return(dummyList);
		            respRef.set(dummyResp);
		            handlerNotify();
		        }
		    };
			
			
			// Every request in this class carries the same six fields: the three connection
			// credentials, the local IP, the OS user property and a timestamp.
			final ListScriptItems request = new ListScriptItems();
			request.setUser(connectionInfo.getUser());
			request.setPassword(connectionInfo.getPassword());
			request.setCompanyName(connectionInfo.getCompany());
			request.setClientIP(getIp());
			request.setClientOSUser(System.getProperty(system_user));
			request.setClientTimestamp(getFormattedDate());
			
			// Returns at once; one of the two callbacks above later sets respRef and wakes this
			// thread.
			ws.startListScriptItems(request, cbh);
			//wait until we can break the wait loop
			while (true)
			{
				// wait a while before polling again.
				if (respRef.get() != null)
					break;
				// The wait is capped at five seconds. A notify sent before this thread reaches
				// wait is therefore not lost for good; the loop simply checks respRef again after
				// the timeout.
				synchronized(this)
				{
					wait(5000);
				}
			}

	        final ListScriptItemReturn ret = respRef.get().get_return();
	        throwIfWSError(ret.getStatus());
	        //create organizations
	        final ScriptItem[] orgs = ret.getOrganizations();
	        // Sized to the number of organizations returned. The list is replaced while cacheLock
	        // is held, so readers never see a half-built list.
	        cachedOrganizations = new ArrayList<Organization>(orgs.length);
			for (final ScriptItem org : orgs)
				cachedOrganizations.add(convertToOrganization(org));
		}
		catch (final InterruptedException ie)
		{
			// An interrupt while waiting caches an empty list. getOrganizations then returns
			// nothing until refresh is called again.
			cachedOrganizations = Collections.emptyList();
		}
		catch (final RemoteException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			cacheLock.unlock();
		}
	}

	/**
	 * Notifies on the same monitor that refresh and checkoutBranch wait on. notifyAll wakes every
	 * waiter, including waiters of other calls; each one goes back to checking its own respRef.
	 */
	private void handlerNotify()
	{
		synchronized (this)
		{
			notifyAll();
		}
	}
	
	/**
	 * Returns a root node containing the sub tree of the passed in node.
	 */
	public Root checkoutBranch(final Node branch)
	{
		Validator.nonnull(branch);
		
		try
		{
			final CheckOutScriptItem request = new CheckOutScriptItem();
			request.setUser(connectionInfo.getUser());
			request.setPassword(connectionInfo.getPassword());
			request.setCompanyName(connectionInfo.getCompany());
			request.setClientIP(getIp());
			request.setClientOSUser(System.getProperty(system_user));
			request.setClientTimestamp(getFormattedDate());
			final ScriptItem key = new ScriptItem();
			// Only the node's id and a type code identify the branch. A node of any other class
			// leaves the type unset.
			key.setId(branch.getId().toString());
			if (branch instanceof OrganizationNode)
				key.setType(typeOrganization);
			else if (branch instanceof ScriptPackageNode)
				key.setType(typePackage);
			else if (branch instanceof PackageVersionNode)
				key.setType(typeVersion);
			else if (branch instanceof ScriptNode)
				key.setType(typeScript);
			request.setKey(key);
			
			final AtomicReference<CheckOutScriptItemResponse> respRef = new AtomicReference<CheckOutScriptItemResponse>();

		    final AlarmPointWebServiceCallbackHandler cbh = new AlarmPointWebServiceCallbackHandler()
			{
		        public void receiveResultCheckOutScriptItem(final CheckOutScriptItemResponse result)
				{
		            respRef.set(result);
		            handlerNotify();
		        }

		        public void receiveErrorCheckOutScriptItem(final Exception e)
				{
		        	final CheckOutScriptItemResponse dummyResp = new CheckOutScriptItemResponse();
		        	final CheckoutScriptReturn dummyList = new CheckoutScriptReturn();
		        	dummyList.setStatus(e.getLocalizedMessage());
		        	dummyResp.set_return(dummyList);
		            respRef.set(dummyResp);
		            handlerNotify();
		        }
		    };

			ws.startCheckOutScriptItem(request, cbh);
			//wait until we can break the wait loop
			try
			{
				while (true)
				{
					// wait a while before polling again.
					if (respRef.get() != null)
						break;
					synchronized(this)
					{
						wait(5000);
					}
				}
			}
			catch (final InterruptedException ie)
			{
				// If the wait is interrupted, the caller gets an empty root with the usual label
				// instead of an exception.
				return new RootNode(Localization.getLabel(s_03));
			}
			
			final CheckOutScriptItemResponse response = respRef.get();
	        throwIfWSError(response.get_return().getStatus());

			// The returned item is always converted as an organization, so its children are read
			// as packages, their children as versions, and so on.
			final ScriptItem item = response.get_return().getItem();
			final Node root = new RootNode(Localization.getLabel(s_03));
			root.add(convertToOrganization(item));
			// The cast holds because the node built above is a RootNode.
			return (Root) root;
		}
		catch (final RemoteException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when the callback was canceled during the build, so callers must treat null as
	 * a cancel rather than an empty tree.
	 */
	public TreeModel getTreeModel(final ProgressCallback callback)
	{
		final RootNode root = new RootNode(Localization.getLabel(s_03));
		buildSubtree(root, callback);
		if (callback.isCanceled())
			return null;
		return new DefaultTreeModel(root);
	}
	
	/**
	 * May trigger the first refresh through getOrganizations. Cancellation is checked before each
	 * organization, and organizations whose getDepth is 0 are left out of the root.
	 */
	private void buildSubtree(final RootNode root, final ProgressCallback callback)
	{
		callback.setNote(StandardMessages.newInstance(s_01));
		for (final Organization org : getOrganizations())
		{
			if (callback.isCanceled())
				return;
			// Appends the cached node itself, so the displayed tree and the cache share the same
			// node objects.
			final OrganizationNode organization = (OrganizationNode) org;
			if (organization.getDepth() > 0)
				root.append(organization);
		}
	}

	/**
	 * Returns the list of cached organizations.
	 */
	public List<Organization> getOrganizations()
	{
		return getCachedOrganizations();
	}
	
	/**
	 * Linear search that returns the value of the first pair with a matching name, or null when
	 * none matches.
	 */
	private String findField(final ScriptItem scriptItem, final String fieldName)
	{
		final NameValuePair[] fields = scriptItem.getFields();
		for (final NameValuePair pair : fields)
		{
			if (pair.getName().equals(fieldName))
				return pair.getValue();
		}
		return null;
	}
	
	private OrganizationNode convertToOrganization(final ScriptItem organization)
	{
		// Integer.parseInt throws NumberFormatException if the server sends an id that is not
		// numeric.
		final OrganizationNode node = new OrganizationNode(Integer.parseInt(organization.getId()), findField(organization, keyName));
		if (organization.getChildren() != null)
		{
			for (final ScriptItem scriptPackage : organization.getChildren())
				node.add(convertToPackage(scriptPackage));
		}
		return node;
	}

	private ScriptPackageNode convertToPackage(final ScriptItem scriptPackage)
	{
		// ScriptPackageType.valueOf throws if the type field is missing or holds a name the enum
		// lacks.
		final ScriptPackageNode node = new ScriptPackageNode(
			new Integer(scriptPackage.getId()),
			findField(scriptPackage, keyName),
			ScriptPackageType.valueOf(findField(scriptPackage, keyType)),
			findField(scriptPackage, keyDescription));
		
		if (scriptPackage.getChildren() != null)
		{
			for (final ScriptItem version : scriptPackage.getChildren())
				node.add(convertToVersion(version));
		}
		return node;
	}

	private PackageVersionNode convertToVersion(final ScriptItem version)
	{
		// The revision field is parsed as a Long; a missing or non-numeric value throws
		// NumberFormatException.
		final PackageVersionNode node = new PackageVersionNode(
			new Integer(version.getId()),
			findField(version, keyVersion),
			new Long(findField(version, keyRevision)),
			ScriptPackageType.valueOf(findField(version, keyType)),
			ScriptPackageVersionStatus.valueOf(findField(version, keyStatus)),
			findField(version, keyNotes));
		
		/*
		 * The webservice provides one array of children that contains 
		 * scripts of all types.  Group them under one type node per 
		 * script type that has any scripts.
		 */
		
		for (final ScriptType type : ScriptType.values())
		{
			// The children are scanned once for each enum constant. For example, children A(X),
			// B(Y), C(X) produce a type node X holding A then C, followed by a type node Y holding
			// B. Type nodes follow enum declaration order, and scripts keep their server order
			// within each type.
			final ScriptTypeNode typeNode = new ScriptTypeNode(type);
			boolean scriptAdded = false;
			for (final ScriptItem script : version.getChildren() == null ? new ScriptItem[0] : version.getChildren())
			{
				String tmp;
				// Children without a type field are skipped. An unknown type name makes valueOf
				// throw.
				if ((tmp = findField(script, keyType)) != null &&
					ScriptType.valueOf(tmp).equals(type))
				{
					typeNode.add(convertToScript(script));
					scriptAdded = true;
				}
			}
			if (scriptAdded)
				node.add(typeNode);
		}
		return node;
	}
	
	private ScriptNode convertToScript(final ScriptItem script)
	{
		// Picks the constructor without content when the server sent no content field, so that
		// case stays separate from empty content.
		final String content = findField(script, keyContent);
		if (content == null)
			return new ScriptNode(
				new Integer(script.getId()),
				findField(script, keyName),
				ScriptType.valueOf(findField(script, keyType)),
				findField(script, keyNotes));
		else
			return new ScriptNode(
				new Integer(script.getId()),
				findField(script, keyName),
				ScriptType.valueOf(findField(script, keyType)),
				findField(script, keyNotes),
				content);
	}
	
	/**
	 * Reverses the convertTo* methods for check-in. It sets the type and fields but no id, and
	 * recurses through the children.
	 */
	private ScriptItem convertToItem(final Node node)
	{
		ScriptItem result = new ScriptItem();
		if (node instanceof OrganizationNode)
		{
			result.setType(typeOrganization);
			final OrganizationNode org = (OrganizationNode)node;
			final NameValuePair name = new NameValuePair();
				name.setName(keyName);
				name.setValue(org.getName());
			result.setFields(new NameValuePair[] { name });
		}
		else if (node instanceof ScriptPackageNode)
		{
			result.setType(typePackage);
			final ScriptPackageNode pkg = (ScriptPackageNode)node;
			final NameValuePair name = new NameValuePair();
				name.setName(keyName);
				name.setValue(pkg.getName());
			final NameValuePair type = new NameValuePair();
				type.setName(keyType);
				type.setValue(pkg.getType().name());
			final NameValuePair description = new NameValuePair();
				description.setName(keyDescription);
				description.setValue(pkg.getDescription());
			result.setFields(new NameValuePair[] { name, type, description });
		}
		else if (node instanceof PackageVersionNode)
		{
			result.setType(typeVersion);
			final PackageVersionNode version = (PackageVersionNode)node;
			final NameValuePair name = new NameValuePair();
				// The version label is sent under keyVersion, the same field convertToVersion
				// reads it from.
				name.setName(keyVersion);
				name.setValue(version.getVersion());
			final NameValuePair revision = new NameValuePair();
				revision.setName(keyRevision);
				revision.setValue(version.getRevision().toString());
			final NameValuePair type = new NameValuePair();
				type.setName(keyType);
				type.setValue(version.getType().name());
			final NameValuePair status = new NameValuePair();
				status.setName(keyStatus);
				status.setValue(version.getStatus().name());
			result.setFields(new NameValuePair[] { name, revision, type, status });
		}
		else if (node instanceof ScriptNode)
		{
			result.setType(typeScript);
			final Script script = (ScriptNode)node;
			final NameValuePair name = new NameValuePair();
				name.setName(keyName);
				name.setValue(script.getName());
			final NameValuePair type = new NameValuePair();
				type.setName(keyType);
				type.setValue(script.getType().name());
			final NameValuePair notes = new NameValuePair();
				notes.setName(keyNotes);
				notes.setValue(script.getNotes());
			final NameValuePair content = new NameValuePair();
				content.setName(keyContent);
				content.setValue(script.getContent());
			result.setFields(new NameValuePair[] { name, type, notes, content });
		}
		
		/*
		 * Convert child nodes
		 */
		
		final List<ScriptItem> children = new ArrayList<ScriptItem>();
		for (final Enumeration<Node> e = node.children(); e.hasMoreElements(); )
		{
			final Node child = e.nextElement();
			// Script type nodes exist only on the client. Their scripts are lifted so they become
			// direct children of the version item, matching the flat array convertToVersion
			// receives.
			if (child instanceof ScriptTypeNode)
			{
				for (final Enumeration<Node> otherE = child.children(); otherE.hasMoreElements(); )
					children.add(convertToItem(otherE.nextElement()));
			}
			else
				children.add(convertToItem(child));
		}
		// A node with no children still gets an empty array, never null.
		result.setChildren(children.toArray(new ScriptItem[children.size()]));
		
		return result;
	}
	
	/**
	 * Returns the organization with the given Id.
	 * @param organizationId The Id to search for.
	 * @return The organization with the specified Id or null if one could not 
	 * be found.
	 */
	public Organization getOrganization(final Integer organizationId)
	{
		// May trigger a refresh. Matching uses equals on Integer, so a null id never matches.
		for (final Organization organization : getCachedOrganizations())
			if (organization.getId().equals(organizationId))
				return organization;
		return null;
	}

	/**
	 * Returns the script package that matches the given Id and name.
	 * @param organizationId The organization Id.
	 * @param packageName The name of the package.
	 * @return The package or null if one could not be found.
	 */
	public ScriptPackage getScriptPackage(final Integer organizationId, final String packageName)
	{
		// Returns the first package whose name equals packageName, searching the cached
		// organization with that id.
		for (
			@SuppressWarnings("unchecked")
			final Enumeration<ScriptPackage> e = getOrganization(organizationId).children();
			e.hasMoreElements();)
		{
			final ScriptPackage scriptPackage = e.nextElement();
			if (scriptPackage.getName().equals(packageName))
				return scriptPackage;
		}
		return null;
	}

	/**
	 * Returns true if a version already exists that matches the given version 
	 * string and the package Id.
	 * @param packageNode The package node.
	 * @param versionString The version string to search for.
	 * @return true if the version exists, false otherwise.
	 */
	public boolean isPackageVersion(final ScriptPackage packageNode, final String versionString)
	{
		// Searches every cached organization for packages whose id matches, rather than the
		// children of packageNode itself. The answer therefore reflects the server state as of the
		// last refresh.
		for (final Organization org : getCachedOrganizations())
		{
			for (
				@SuppressWarnings("unchecked")
				final Enumeration<ScriptPackage> e = org.children();
				e.hasMoreElements();)
			{
				final ScriptPackage pk = e.nextElement();
				if (pk.getId().equals(packageNode.getId()))
				{
					for (
						@SuppressWarnings("unchecked")
						final Enumeration<PackageVersion> e2 = pk.children();
						e2.hasMoreElements();)
					{
						final PackageVersion version = e2.nextElement();
						if (version.getVersion().equals(versionString))
							return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Deletes the given package version.
	 * @param version The version to delete.
	 * @return the in-use flag returned by the server.
	 */
	public boolean deleteScriptVersion(final PackageVersion version)
	{
		// Only the id and the version type code are sent; the server reads the rest from its own
		// records.
		final ScriptItem item = new ScriptItem();
			item.setId(version.getId().toString());
			item.setType(typeVersion);

			return deleteItem(item);
	}

	/**
	 * Deletes the whole package item by id, with all of its versions.
	 */
	public boolean deleteArchived(final ScriptPackage scriptIDEPkg)
	{
		final ScriptItem item = new ScriptItem();
			item.setId(scriptIDEPkg.getId().toString());
			item.setType(typePackage);
			
			return deleteItem(item);
	}

	/**
	 * Unlike refresh and checkoutBranch, this uses the stub's blocking call, so the thread waits
	 * on the network here.
	 */
	private boolean deleteItem(final ScriptItem item)
	{
		try
		{
			final DeleteScriptItem request = new DeleteScriptItem();
			request.setUser(connectionInfo.getUser());
			request.setPassword(connectionInfo.getPassword());
			request.setCompanyName(connectionInfo.getCompany());
			request.setKey(item);
			request.setClientIP(getIp());
			request.setClientOSUser(System.getProperty(system_user));
			request.setClientTimestamp(getFormattedDate());
			final DeleteScriptPackageReturn response = ws.DeleteScriptItem(request).get_return();
			throwIfWSError(response.getStatus());
			
			// Returned only after the status check passes.
			return response.getInUse();
		}
		catch (final RemoteException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Checks in the given node hierarchy.
	 * @param branchRoot The parent node.
	 * @return The list of RevisionUpdate objects that represent a change in
	 * revision number as a result of the check in.
	 */
	public List<RevisionUpdate> checkInBranch(final Root branchRoot)
	{
		try
		{
			final CheckInScriptItem request = new CheckInScriptItem();
			request.setUser(connectionInfo.getUser());
			request.setPassword(connectionInfo.getPassword());
			request.setCompanyName(connectionInfo.getCompany());
			request.setClientIP(getIp());
			request.setClientOSUser(System.getProperty(system_user));
			request.setClientTimestamp(getFormattedDate());
			
			/*
			 * Build the ScriptItem to pass into the webservice.  The check in 
			 * takes a single item, so branchRoot must hold exactly one 
			 * organization.
			 */
			
			@SuppressWarnings("unchecked")
			final Enumeration<Node> outerEnum = branchRoot.children();
			// The branch root must hold exactly one organization: none raises s_05, more than one
			// raises s_04.
			if (!outerEnum.hasMoreElements())
				throw StandardExceptions.newInstance(IllegalArgumentException.class, s_05);
			OrganizationNode org = (OrganizationNode)outerEnum.nextElement();
			if (outerEnum.hasMoreElements())
				throw StandardExceptions.newInstance(IllegalArgumentException.class, s_04);
			
			final ScriptItem item = convertToItem(org);
			request.setItem(item);
			
			// A blocking call; the whole converted organization subtree goes in a single request.
			final CheckInScriptItemResponse resp = ws.CheckInScriptItem(request);
			throwIfWSError(resp.get_return().getStatus());
			
			final AlarmPointWebServiceStub.RevisionUpdate[] revisionUpdates = resp.get_return().getRevisionUpdates();
			// A null array from the server means no revisions changed.
			if (revisionUpdates == null)
				return Collections.emptyList();
			
			final List<RevisionUpdate> result = new ArrayList<RevisionUpdate>();
			for (final AlarmPointWebServiceStub.RevisionUpdate vrualVRU : revisionUpdates)
			{
				// Looks the version up in the branch that was sent, not in the cache, so the
				// caller receives the nodes it passed in.
				final PackageVersion pv = findVersion(branchRoot, vrualVRU);
				// if the version wasn't found for some reason...
				if (pv == null)
					continue;
				final long oldRev = vrualVRU.getOldRevision();
				final long newRev = vrualVRU.getNewRevision();
				final RevisionUpdate vuru = new RevisionUpdate(pv, oldRev, newRev);
				
				result.add(vuru);
			}
			return result;
		}
		catch (final RemoteException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * @return a formatted date that matches Alarm Point's desired date format.
	 */	
	//AlarmPoint Date Format
	private String getFormattedDate()
	{		
		// A new formatter is built on every call because SimpleDateFormat is not safe to share
		// between threads, and this class is used from callback threads.
		final SimpleDateFormat formatter = new SimpleDateFormat();
		formatter.setLenient(false);
		formatter.applyPattern(date_format_pattern);
		formatter.setTimeZone(TimeZone.getTimeZone(date_format_timezone));
		Date now = new Date();
		return formatter.format(now);
	}
	
	/**
	 * @return the user's IP address
	 */
	private String getIp()
	{
		try
		{
			// The address returned by getLocalHost is used unless it is loopback.
			InetAddress ia = InetAddress.getLocalHost();
			/* 
			 * getLocalHost() might return the loopback address, which is 
			 * something we don't want if there's a real network connection.  
			 * Take the last address of the network interfaces until one is 
			 * not a loopback address.
			 */
			if (ia.isLoopbackAddress())
			{
				for (
					@SuppressWarnings("unchecked")
					final Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); 
					e.hasMoreElements() && ia.isLoopbackAddress(); 
				)
				{
					final NetworkInterface ni = e.nextElement();
					for (
						@SuppressWarnings("unchecked")
						final Enumeration<InetAddress> e2 = ni.getInetAddresses();
						e2.hasMoreElements(); 
					)
					{
						ia = e2.nextElement();
					}
				}
			}

			// IPv4 gives four bytes; an IPv6 address yields sixteen numbers, also joined with
			// dots.
			final byte[] address = ia.getAddress(); 
			
			if (address == null)
				return null; 
	
			final StringBuilder sb = new StringBuilder(); 
	
			for (final byte b : address)
			{ 
				if (sb.length() != 0) 
					sb.append('.');
				
				/* 
				 * A byte is normally signed but we need an unsigned value; 
				 * convert to Java's integer 
				 */
				
				int value = b; 
				// Example: the byte -64 becomes -64 + 256 = 192, so the bytes {-64, -88, 1, 5}
				// print as 192.168.1.5.
				if (value < 0)
					value += 256; 
				
				sb.append(value);
			} 
			return sb.toString();
		}
		catch (final UnknownHostException ignore)
		{
			// Lookup failures produce a null client IP in the request rather than failing the
			// call.
			return null; 
		}
		catch (final SocketException ignore)
		{
			return null; 
		}
	}
	
	/**
	 * Finds the package version under the given script package that has an old 
	 * revision.
	 * @param branchRoot The parent node.
	 * @param update The RevisionUpdate object to search with.
	 * @return The PackageVersion object that should be updated.
	 */
	private PackageVersion findVersion(final Root branchRoot, final AlarmPointWebServiceStub.RevisionUpdate update)
	{
		// Reads only the first child of the root; checkInBranch has already required exactly one
		// organization.
		@SuppressWarnings("unchecked")
		final Enumeration<Organization> outerEnum = branchRoot.children();
		assert outerEnum != null && outerEnum.hasMoreElements();
		
		final Organization organization = outerEnum.nextElement();
		if (organization.getName().equals(update.getOrganizationName()))
		{
			for (
				@SuppressWarnings("unchecked")
				final Enumeration<ScriptPackage> e2 = organization.children();
				e2.hasMoreElements();)
			{
				final ScriptPackage pkg = e2.nextElement();
				if (pkg.getName().equals(update.getPackageName()))
				{
					for (
						@SuppressWarnings("unchecked")
						final Enumeration<PackageVersion> e3 = pkg.children();
						e3.hasMoreElements();)
					{
						final PackageVersion version = e3.nextElement();
						// Versions are matched by organization name, then package name, then old
						// revision. The first version in child order that matches wins, so an old
						// revision of 0 returns the package's first version.
						final long oldRevision = update.getOldRevision();
						/*
						 * An old revision of 0 matches any version.
						 */
						if (oldRevision == 0 || oldRevision == version.getRevision())
							return version;
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * Compares the server's status string in this order: the authentication code, then the
	 * permission code, then the success code. Any other status throws a WebserviceException
	 * carrying that status.
	 */
	private void throwIfWSError(final String errorId)
	{
		if (errorId.equals(err_authentication))
			throw new AuthenticationException();
		else if (errorId.equals(err_permission))
			throw new PermissionException();
		else if (!errorId.equals(err_none))
			throw StandardExceptions.newInstance(WebserviceException.class, s_06, errorId);
	}
	
	//////////////////////////////////////////////////////////////////////
	// string table
	//////////////////////////////////////////////////////////////////////
	
	private static final String[] strings = new String[25];
	
	/**
	 * Must come before the named constants in the source: static initializers run in textual
	 * order, so the constants read a filled array.
	 */
	static
	{
		final String[] encodedStrings = {
			"", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		for (int i = 0; i < encodedStrings.length; i++)
			strings[i] = decode(encodedStrings[i]);
	}
	
	/**
	 * Decodes a string table entry; each character is XOR-ed with a value 
	 * taken in turn from a five-value cycle.
	 */
	private static String decode(final String encoded)
	{
		// The key depends only on the character's position, so decoding the same text twice gives
		// the same result.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			final int key;
			switch (i % 5)
			{
				case 0:
					key = 34;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so constants built from equal entries are the same String instance.
		return new String(chars).intern();
	}
	
	//////////////////////////////////////////////////////////////////////
	// internationalization strings
	//////////////////////////////////////////////////////////////////////
	
	private static final String s_01 = strings[8];
	/**
	 * Prefix of the constructor's error message; the stub URL is appended to it.
	 */
	private static final String s_02 = strings[23];
	/**
	 * Localization key for the label of every root node built here.
	 */
	private static final String s_03 = strings[7];
	/**
	 * Message key used when the branch root holds more than one organization.
	 */
	private static final String s_04 = strings[2];
	/**
	 * Message key used when the branch root holds no organization.
	 */
	private static final String s_05 = strings[3];
	private static final String s_06 = strings[19];

	////// local
	
	private static final String date_format_pattern = strings[21];
	/**
	 * Time zone id applied to the request timestamp, together with the pattern above.
	 */
	private static final String date_format_timezone = strings[20];

	/**
	 * Name of the system property sent as the client OS user.
	 */
	private static final String system_user = strings[1];

	/**
	 * Name of the stub option that is set to FALSE in the constructor.
	 */
	private static final String option_non_blocking = strings[22];

	/**
	 * Protocol scheme name registered in the static block at the end of the class.
	 */
	private static final String ssl_protocol = strings[24];

	//////
	
	private static final String keyName = strings[11];
	private static final String keyType = strings[13];
	private static final String keyDescription = strings[12];
	/**
	 * keyVersion and typeVersion read the same entry, so one string serves as both a field name
	 * and a type code.
	 */
	private static final String keyVersion = strings[0];
	private static final String keyRevision = strings[15];
	private static final String keyStatus = strings[9];
	private static final String keyNotes = strings[14];
	private static final String keyContent = strings[10];

	//////
	
	private static final String typeOrganization = strings[4];
	private static final String typePackage = strings[6];
	private static final String typeVersion = strings[0];
	private static final String typeScript = strings[5];

	//////

	private static final String err_authentication = strings[17];
	/**
	 * Status that makes throwIfWSError throw PermissionException.
	 */
	private static final String err_permission = strings[16];
	/**
	 * The only status throwIfWSError accepts without throwing.
	 */
	private static final String err_none = strings[18];
	
	
	/**
	 * Runs after ssl_protocol has been assigned. It registers the scheme process-wide in
	 * commons-httpclient, with the standard SSL socket factory and default port 443, when this
	 * class is first loaded.
	 */
	static
	{
		Protocol.registerProtocol(ssl_protocol, new Protocol(ssl_protocol, new SSLProtocolSocketFactory(), 443));
	}
}
