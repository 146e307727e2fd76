/*
 * Holds a script as an ordered list of actions framed by a StartAction at the front and an
 * EndAction at the back, and turns it into generated script text, XStream metadata or an
 * initialized InvoqScript. The constructor builds the frame, addAction without a position inserts
 * just before the end, and setActions replaces the list only when the frame is present.
 * getInvoqScript builds an XML document from the script's fields and code, initializes an
 * InvoqScriptImpl from it, and stores the result in one ehcache shared by all instances and keyed
 * by the script id.
 */
package com.mitebex.apex.model.scripts.invoqscript;

import bsh.Interpreter;

import com.mitebex.apex.model.scripts.Script;
import com.mitebex.apex.model.scripts.ScriptPackageVersion;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.model.scripts.actions.Action;
import com.mitebex.apex.model.scripts.actions.ActionFactory;
import com.mitebex.apex.model.scripts.actions.EndAction;
import com.mitebex.apex.model.scripts.actions.StartAction;
import com.mitebex.foundation.FoundationObject;
import com.mitebex.foundation.exceptions.FoundationRuntimeException;
import com.mitebex.foundation.interpreter.invoqscript.script.InvoqScript;
import com.mitebex.foundation.interpreter.invoqscript.script.InvoqScriptImpl;
import com.mitebex.foundation.utility.StringUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ScriptImpl extends FoundationObject implements Script, Serializable {

	private static final long serialVersionUID = -1439831991030046112L;
	public static final String DOC_ROOT = "";
	public static final String DOC_IDENT = "";
	public static final String DOC_SCRIPT = "";
	
	private long id;
	private ScriptType type;
	private String name;
	private String notes;
	private String code;
	private List<Action> actions;
	private ScriptPackageVersion scriptPackageVersion;
	
	/**
	 * Shared by every ScriptImpl and created lazily by getScriptCache; volatile so a thread that
	 * sees it non-null outside the lock also sees a fully built cache.
	 */
	private volatile static Cache scriptCache;
	
	private static final String SCRIPT_CACHE_NAME = decode("");
	
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Guards the one-time creation of scriptCache.
	 */
	private static final Object scLock = new Object();
	
	public ScriptImpl() {
		super();
		final StartAction start = new StartAction();
		// Both actions go in at index 0, end first, so the list ends up as [start, end]; this path
		// is used because the positionless addAction needs an EndAction already in the list.
		addAction(new EndAction(),0);
		addAction(start,0);
	}

	/**
	 * Decodes a string stored in XOR-masked form.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks picked by its index mod 5 (index 7 uses
		// the mask for case 2), and the result is interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 50;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 18;
					break;
				default:
					mask = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private List<Action> getActions() {
		// Created on first use, so callers always get a list.
		if (actions == null) {
			actions = new ArrayList<Action>();
		}
		return actions;
	}
	
	@Override
	public Iterator<Action> getActionIterator() {
		return getActions().iterator();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActions(List<Action> actions) {
		// The frame is checked before anything is cleared, so a rejected list leaves the current
		// actions untouched.
		if (!(actions.get(0) instanceof StartAction)) {
			throw new FoundationRuntimeException(STRINGS[1]);
		}
		if (!(actions.get(actions.size()-1) instanceof EndAction)) {
			throw new FoundationRuntimeException(STRINGS[2]);
		}
		
		// The caller's elements are copied into the existing internal list rather than keeping the
		// caller's list object.
		getActions().clear();
		
		for (Action action : actions) {
			getActions().add(action);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCode() {
		return code;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getId() {
		return id;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return name;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getNotes() {
		return notes;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNotes(String notes) {
		this.notes = notes;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ScriptType getType() {
		return type;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setType(ScriptType type) {
		this.type = type;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAction(Action action) {
		// A null action is ignored without error.
		if (action != null) {
			// Index of the last element; inserting there shifts the EndAction right, e.g. [start,
			// end] gives index 1 and becomes [start, action, end].
			final int size = getActions().size()-1;
			if (!(getActions().get(size) instanceof EndAction)) {
				throw new FoundationRuntimeException(STRINGS[2]);
			} 
		
			action.setActionContainer(this);
			getActions().add(size, action);		
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAction(Action action, int position) {
		// Unlike the positionless overload, this does not check the frame, so the caller decides
		// where the action lands.
		action.setActionContainer(this);
		getActions().add(position, action);			
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String generateInvoqScript(boolean generateComments) {
		// One Interpreter is passed to every action in list order, so all actions of a single
		// generation share it.
		final Interpreter interpreter = new Interpreter();
		final StringBuilder script = new StringBuilder();
		for(Action action:getActions()) {
			script.append(action.generateInvoqScript(interpreter, generateComments));
		}
		return script.toString();
	}
	
	@Override
	public String generateMetaData() {
		return ActionFactory.getXstream().toXML(actions);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Action getNextAction(Action currentAction) {
		// Membership uses equals; an action not in this script raises an exception carrying the
		// action's text.
		if (!getActions().contains(currentAction)) {
			throw new FoundationRuntimeException(STRINGS[0]+currentAction);
		}

		// With duplicate entries the search continues from the last occurrence; the final action,
		// normally the EndAction, has no successor and gives null.
		final int index = getActions().lastIndexOf(currentAction);
		if (index >= (getActions().size() - 1)) {
			return null;
		}
		return getActions().get(index+1);
	}
	
	/**
	 * Builds the XML document describing this script.
	 */
	private String createXMLString() {
		// The root holds a script element with attributes and a description child, followed by an
		// ident element carrying the code as CDATA.
		final Element pkg = new Element(DOC_ROOT);
		final Document doc = new Document(pkg);
		
		final Element script = new Element(DOC_SCRIPT);
		final Element ident = new Element(DOC_IDENT);
		// A version without a script package writes an empty package name.
		script.setAttribute(STRINGS[9],getScriptPackageVersion().getScriptPackage()==null ? "" : getScriptPackageVersion().getScriptPackage().getName());
		script.setAttribute(STRINGS[6], getName());
		script.setAttribute(STRINGS[4], Long.toString(getId()));
		script.setAttribute(STRINGS[10], getType().toString());
		// When the version string is empty a fixed constant is written in place of the revision
		// number.
		if (StringUtility.isEmptyString(getScriptPackageVersion().getVersion())) {
			script.setAttribute(STRINGS[5], STRINGS[3]);
		} else {
			script.setAttribute(STRINGS[5], Long.toString(getScriptPackageVersion().getRevision()));
		}
		final Element desc = new Element(STRINGS[8]);
		desc.setText(getNotes());
		script.addContent(desc);
		pkg.addContent(script);
		
		ident.setContent(new CDATA(getCode()));
		pkg.addContent(ident);
		
		final Format format = Format.getPrettyFormat();
		format.setIndent(STRINGS[7]);
		final XMLOutputter outputter = new XMLOutputter(format);
		return outputter.outputString(doc);
	}	

	public List<Object> registerRequired() {
		// Id, name and type are the values handed to createRequiredList.
		final List<Object> returnValue = createRequiredList(new Object[] {
			this.getId(), this.getName(), this.getType()
		});
		return returnValue;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ScriptPackageVersion getScriptPackageVersion() {
		return this.scriptPackageVersion;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setScriptPackageVersion(ScriptPackageVersion version) {
		this.scriptPackageVersion = version;
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InvoqScript getInvoqScript() {
		// Entries are keyed by id alone, so edits to name, notes or code after caching are not
		// reflected for that id while the entry stays in the cache.
		InvoqScript retVal = getCachedInvoqScript(getId());
		if (retVal == null) {
			retVal = new InvoqScriptImpl();
			retVal.initialize(createXMLString());
			setCachedInvoqScript(getId(), retVal);
		}
		return retVal;
	}
	
	/**
	 * Get the script cache. Construct it if it has not already been created.
	 * 
	 * @return returns the script cache instance
	 */
	private static Cache getScriptCache() {
		// The second null check inside the lock stops a thread that waited on the lock from adding
		// the named cache again after another thread already created it.
		if (scriptCache == null) {
			synchronized(scLock) {
				if (scriptCache == null) {
					// CacheManager.create returns the process-wide singleton manager, and addCache
					// with only a name uses its default cache configuration.
					CacheManager cm = CacheManager.create();
					cm.addCache(SCRIPT_CACHE_NAME);
					scriptCache = cm.getCache(SCRIPT_CACHE_NAME);
				}
			}
		}
		return scriptCache;
	}

	/**
	 * Get the InvoqScript out of the script cache.
	 * 
	 * @param id the id to use to look for the InvoqScript
	 * @return the found InvoqScript or null if it was not found
	 */
	private static InvoqScript getCachedInvoqScript(long id) {
		// The long is boxed to a Long key; get returns null when no entry exists.
		net.sf.ehcache.Element cacheElement = getScriptCache().get(id);
		
		return cacheElement == null ? null : (InvoqScript)cacheElement.getObjectValue();
	}
	
	/**
	 * Set the InvoqScript with the key id in the script cache.
	 * 
	 * @param id must be a primitive long
	 * @param script the InvoqScript to cache
	 */
	private static void setCachedInvoqScript(long id, InvoqScript script) {
	    // The key must stay a boxed Long to match lookups; a put for an existing id replaces the
	    // earlier entry.
	    net.sf.ehcache.Element element = new net.sf.ehcache.Element(id, script);
	    getScriptCache().put(element);
	}

}
