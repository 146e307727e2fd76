/*
 * Builds a map of action templates, keyed by template name, by parsing every matching XML file in
 * a directory when the singleton is first created. It then creates actions by name: two names give
 * built-in IfAction and WhileAction objects, and any other name is looked up in the template map.
 * Each created action gets a fresh random UUID as its id. One shared XStream, built lazily, parses
 * the templates; its permissions start from no type at all and are then widened to the types
 * listed, and it carries aliases for the script and variable classes.
 */
package com.mitebex.apex.model.scripts.actions;

import com.mitebex.apex.AlarmPointObject;
import com.mitebex.apex.model.exceptions.ModelDataException;
import com.mitebex.apex.model.scripts.ScriptPackageType;
import com.mitebex.apex.model.scripts.ScriptPackageVersionStatus;
import com.mitebex.apex.model.scripts.ScriptType;
import com.mitebex.apex.model.scripts.actions.variables.ActionBooleanVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionDateTimeVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionDropDownVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionFloatVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionIntegerVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionListVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionScriptVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionStringVariable;
import com.mitebex.apex.model.scripts.actions.variables.ActionVariableType;
import com.mitebex.apex.model.scripts.invoqscript.ScriptImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageImpl;
import com.mitebex.apex.model.scripts.invoqscript.ScriptPackageVersionImpl;
import com.mitebex.foundation.FoundationObject;
import com.mitebex.foundation.component.variables.ListVariable;
import com.mitebex.foundation.component.variables.StringVariable;
import com.mitebex.foundation.utility.FileUtilities;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ActionFactory extends FoundationObject
	{
	//XStream aliases used in action XML templates
	public static final String ACTION 							= "action";
	/**
	 * Element names that configureAliases maps to classes. Renaming one stops existing template
	 * XML that uses the old name from parsing.
	 */
	public static final String ACTION_CONDITION 				= "actionCondition";
	public static final String ACTION_TEMPLATE 					= "actionTemplate";
	public static final String SCRIPT 							= "script";
	public static final String SCRIPT_PACKAGE 					= "scriptPackage";
	public static final String SCRIPT_PACKAGE_TYPE	 			= "scriptPackageType";
	public static final String SCRIPT_PACKAGE_VERSION 			= "scriptPackageVersion";	
	public static final String SCRIPT_PACKAGE_VERSION_STATUS	= "scriptPackageVersionStatus";
	public static final String SCRIPT_TYPE						= "scriptType";
	public static final String STRING_VARIABLE					= "variable";
	public static final String LIST_VARIABLE					= "variableList";
	public static final String ACTION_STRING_VARIABLE			= "actionStringVariable";
	public static final String ACTION_BOOLEAN_VARIABLE			= "actionBooleanVariable";
	public static final String ACTION_INTEGER_VARIABLE			= "actionIntegerVariable";
	public static final String ACTION_FLOAT_VARIABLE			= "actionFloatVariable";
	public static final String ACTION_DATE_TIME_VARIABLE		= "actionDateTimeVariable";
	public static final String ACTION_DROP_DOWN_VARIABLE		= "actionDropDownVariable";
	public static final String ACTION_SCRIPT_VARIABLE			= "actionScriptVariable";
	public static final String ACTION_LIST_VARIABLE				= "actionVariableList";	
	public static final String ACTION_VARIABLE_TYPE				= "actionVariableType";
	
	/**  Make a singleton. */
	private static ActionFactory instance = null;
	
	/** Map of action templates being used*/
	private Map<String,ActionTemplate> actionTemplates;
	
	/** This xstream class is used for reading XML templates. */
	private static XStream xstream = null;
	
	
	/**
	 * Lists the files in the directory named by strings[3]. An IOException from listing or reading
	 * is wrapped in ModelDataException, so the first getInstance call fails and no instance is
	 * stored.
	 */
	protected ActionFactory()
		{
		boolean b = Action.flag;
		File actionsHome = new File(strings[4]);
		File[] actionTemplateFiles = new File[0];
		
		try
			{
			actionTemplateFiles = FileUtilities.listFiles(actionsHome,strings[3]);
			}
		catch(IOException ie)
			{
			throw new ModelDataException(ie);
			}
		
		// Each file is read, parsed and put in the map in listing order. A later template with the
		// same name as an earlier one replaces it.
		for(File f : actionTemplateFiles)
			{
			addActionTemplate(f);
			if(b)break;
			}
		
		if(AlarmPointObject.z)Action.flag = !b;
		}
	
	/**
	 * The first call builds the factory and loads the templates; later calls return the same
	 * instance, so templates added afterwards go into that one map.
	 */
	public static ActionFactory getInstance()
		{
		if(instance == null)
			{
			instance = new ActionFactory();
			}
		return instance;
		}
	
	private static void configureAliases(XStream xstream)
		{
		xstream.alias(ACTION,Action.class);
		xstream.alias(ACTION_TEMPLATE,ActionTemplate.class);
		xstream.alias(SCRIPT,ScriptImpl.class);
		xstream.alias(SCRIPT_PACKAGE,ScriptPackageImpl.class);
		xstream.alias(SCRIPT_PACKAGE_TYPE,ScriptPackageType.class);
		xstream.alias(SCRIPT_PACKAGE_VERSION,ScriptPackageVersionImpl.class);
		xstream.alias(SCRIPT_PACKAGE_VERSION_STATUS,ScriptPackageVersionStatus.class);
		xstream.alias(SCRIPT_TYPE,ScriptType.class);
		xstream.alias(STRING_VARIABLE,StringVariable.class);
		xstream.alias(LIST_VARIABLE,ListVariable.class);
		xstream.alias(ACTION_STRING_VARIABLE,ActionStringVariable.class);
		xstream.alias(ACTION_INTEGER_VARIABLE,ActionIntegerVariable.class);
		xstream.alias(ACTION_BOOLEAN_VARIABLE,ActionBooleanVariable.class);
		xstream.alias(ACTION_DATE_TIME_VARIABLE,ActionDateTimeVariable.class);
		xstream.alias(ACTION_DROP_DOWN_VARIABLE,ActionDropDownVariable.class);
		xstream.alias(ACTION_FLOAT_VARIABLE,ActionFloatVariable.class);
		xstream.alias(ACTION_SCRIPT_VARIABLE,ActionScriptVariable.class);
		xstream.alias(ACTION_LIST_VARIABLE,ActionListVariable.class);
		xstream.alias(ACTION_VARIABLE_TYPE, ActionVariableType.class);
		}
	
	private static void configurePermissions(XStream xstream)
		{
		// NONE comes first, so only the types added after it can be deserialized: null,
		// primitives, arrays, Collection and Map subtypes, String, Date, and classes in
		// com.mitebex or any subpackage, matched by the ** wildcard. XML naming any other class
		// makes XStream throw.
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[]{String.class, Date.class});
		xstream.allowTypesByWildcard(new String[]{"com.mitebex.**"});
		}
	
	public Iterator<ActionTemplate> getActionTemplatesIterator()
		{
		return getActionTemplates().values().iterator();
		}
		
	private Map<String,ActionTemplate> getActionTemplates()
		{
		// Created on demand because the constructor adds templates through this getter before
		// anything else sets the field.
		if(actionTemplates == null)
			{
			actionTemplates = new HashMap<String,ActionTemplate>();
			}
		return actionTemplates;
		}

		
	public void addActionTemplate(ActionTemplate aActionTemplate)
		{
		// Keyed by getName, so adding a template with an existing name replaces the earlier one.
		getActionTemplates().put(aActionTemplate.getName(), aActionTemplate);
		}
	
	public void addActionTemplate(String actionTemplateXML)
		{
		ActionTemplate actionTemplate = createActionTemplateFromXML(actionTemplateXML);
		getActionTemplates().put(actionTemplate.getName(), actionTemplate);
		}
	
	public void addActionTemplate(File actionTemplateXMLFile)
		{
		String actionTemplateXML = "";
		try
			{
			// Reads the whole file as text, passing strings[0] as the second argument. An
			// IOException becomes ModelDataException before any parsing.
			actionTemplateXML = FileUtilities.read(actionTemplateXMLFile,strings[0]);
			}
		catch(IOException ie)
			{
			throw new ModelDataException(ie);
			}
		
		addActionTemplate(actionTemplateXML);
		}
	
	/**
	 * Creates an action that is used in an invoq script. Template-based actions
	 * start with variables cloned from their template.
	 * @param aType String  The name of the action type.
	 * @return A new action, or null if the type is unknown.
	 */
	public Action createAction(String aType)
		{
		Action action = null;
		String id = UUID.randomUUID().toString();
		
		// Built-in names are checked first and ignore case. Template lookup below uses the exact
		// map key, so a template whose name matches a built-in name is never reached, and a
		// differently cased template name finds nothing.
		if(aType.equalsIgnoreCase(strings[2]))
			{
			IfAction ria = new IfAction();
			ria.setId(id);
			action = ria;
			}
		else if(aType.equalsIgnoreCase(strings[1]))
			{
			WhileAction ria = new WhileAction();
			ria.setId(id);
			action = ria;
			}
		else if(getActionTemplates().containsKey(aType))
			{
			ActionTemplate aat = (ActionTemplate)getActionTemplates().get(aType);
			action = new Action(aat);	
			action.setId(id);
			}
		
		// Null when no branch matches. Action.clone calls setName on this result, so cloning an
		// action whose template name is unknown throws NullPointerException.
		return action;
		}
	
	public static XStream getXstream()
		{
		// Built once and shared by every caller of this public getter, including uses outside
		// template loading.
		if(xstream == null)
			{	
			xstream = new XStream();
			configurePermissions(xstream);
			configureAliases(xstream);
			}
		
		return xstream;
		}
	
	private ActionTemplate createActionTemplateFromXML(String actionTemplateXML)
		{
		// XML whose root does not map to ActionTemplate throws ClassCastException here rather than
		// failing inside XStream.
		return (ActionTemplate)getXstream().fromXML(actionTemplateXML);
		}
	
	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded)
		{
		// Same five-position XOR scheme as in Action, with this class's own key cycle; the result
		// is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			{
			int key;
			switch (i % 5)
				{
				case 0:
					key = 80;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 80;
				}
			chars[i] = (char)(chars[i] ^ key);
			}
		return new String(chars).intern();
		}
	
	private static final String[] strings = new String[5];
/**
 * Must follow the array initializer above, since static initializers run in source order and the
 * array has to exist before these assignments; getInstance depends on these entries being filled.
 */
static 
	{
	strings[0] = decode("");
	strings[1] = decode("");
	strings[2] = decode("");
	strings[3] = decode("");
	strings[4] = decode("");
	}
	}
