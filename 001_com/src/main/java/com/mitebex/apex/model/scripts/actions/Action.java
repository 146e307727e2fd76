package com.mitebex.apex.model.scripts.actions;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.TargetError;

import com.mitebex.apex.model.exceptions.ModelDataException;
import com.mitebex.apex.model.scripts.actions.variables.ActionVariable;
import com.mitebex.foundation.FoundationObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Action is an object used to create Invoq Scripts.  An action indicates what kind of function 
 * will be performed.  Each action by default has some variables that need to be defined.
 */
public class Action extends FoundationObject implements Serializable
	{
	private static final long serialVersionUID = 6622624955089681787L;

	public static final String START_ACTION_ID = "";
	public static final String END_ACTION_ID = "END";
	
	/** The id, the system-generated id of the action in the script.  */
	private String id;
	
	/** An information field containing the name of the action. */
	private String name;
	
	
	/** The variables that the user can or must define in order to run the action. */
	private Map<String,ActionVariable> variables;
	
	/** The BeanShell code that generates the Invoq script for this action. */
	private String code;
	
	/** Notes entered by the user. */
	private String notes;
	
	/** The name of the action template. */
	private String templateName;
	
	
	/** The type, IF, WHILE, etc used to render this action in a flow. */
	private ActionShape shape;
	
	private Action parentAction;
	private ActionContainer actionContainer;
	
	public static boolean flag;
	
	
	protected Action(ActionTemplate template)
		{
		boolean b = flag;
		setTemplateName(template.getName());
		setName(template.getName());
		setCode(template.getCode());
		setShape(template.getShape());
		if(getVariables().isEmpty())
			{
			for(ActionVariable ba : template.getVariables())
				{
				ActionVariable bb = ba.clone();
				getVariables().put(bb.getName(), bb);
				if(b)break;
				}
			}
		}
	
	public String getId(){return id;}
	
	public void setId(String aId){id = aId;}
	
	public ActionShape getShape(){return shape;}
	
	public void setShape(ActionShape aType){shape = aType;}
	
	public String getName(){return name;}
	
	public void setName(String aName){name = aName;}
	
	public Action getParentAction()
		{
		return parentAction;
		}

	public void setParentAction(Action aParentAction)
		{
		parentAction = aParentAction;
		}

	public String getCode(){return code;}
	
	public void setCode(String aCode){code = aCode;}
	
	public String getNotes(){return notes;}
	
	public void setNotes(String aNotes){notes = aNotes;}
	
	public String getTemplateName(){return templateName;}
	
	public void setTemplateName(String aTemplateName){templateName = aTemplateName;}
	
	public void setActionContainer(ActionContainer container)
		{
		actionContainer = container;
		}
	private ActionContainer getActionContainer()
		{
		return actionContainer;
		}
	public Map<String,ActionVariable> getVariables()
		{
		if(variables == null)
			{
			variables = new HashMap<String,ActionVariable>();
			}
		return variables;
		}

	public void setVariables(Map<String,ActionVariable> aVariables)
		{
		variables = aVariables;
		}
	
	public String generateInvoqScript(Interpreter aInterpreter,boolean displaySource)
		{
		StringBuffer buff = new StringBuffer();
		if(displaySource)
			{
			buff.append(createActionHeaderComments());
			}
		String result= "";
		try{
			// This is a Map<String,ActionVariable>
			aInterpreter.set(strings[9], getVariables());
			aInterpreter.eval(getCode());
			result= (String)aInterpreter.get(strings[5]);

			}
		catch(TargetError te)
			{
			System.out.println(strings[7] + te.getTarget());
			throw new ModelDataException(te);
			}
		catch(EvalError ee)
			{
			System.out.println(strings[8] + ee);
			throw new ModelDataException(ee);
			}
		
		buff.append(result);
		if(displaySource)
			{
			buff.append(strings[6]);
			if(flag)buff.append(strings[4]);
			}
		else
			{
			buff.append(strings[4]);
			}
		
		return buff.toString();
		}
	
	private String createActionHeaderComments()
		{
		StringBuffer buff = new StringBuffer();
		buff.append(strings[1]); 
		buff.append(strings[3]); 
		buff.append(getId());
		buff.append(strings[2]); 
		buff.append(getName());
		buff.append(strings[0]); 	
		return buff.toString();
		}
	
	
	
	public Action getNextAction()
		{
		return getActionContainer().getNextAction(this);
		}
	
	/**
	 * Creates a new action from the same template, with the same name and notes
	 * and deep copies of the variables.
	 */
	public Action clone()
		{
		boolean b = flag;
		Action ba = ActionFactory.getInstance().createAction(getTemplateName());
		ba.setName(getName());
		for(Iterator it = getVariables().entrySet().iterator(); it.hasNext();)
			{
			Map.Entry pairs = (Map.Entry) it.next();
			com.mitebex.apex.model.scripts.actions.variables.ActionVariable bc = (ActionVariable)pairs.getValue();
			ba.getVariables().put(bc.getName(), bc.clone());
			if(b)break;
			}
		ba.setNotes(getNotes());
		return ba;
		}
	
	/** Decodes an XOR-encoded string constant. */
	private static String decode(String encoded)
		{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
			{
			int key;
			switch (i % 5)
				{
				case 0:
					key = 23;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 72;
				}
			chars[i] = (char)(chars[i] ^ key);
			}
		return new String(chars).intern();
		}
	
	private static final String[] strings=new String[10];
static 
	{
	strings[0] = decode("");
	strings[1] = decode("");
	strings[2] = decode("");
	strings[3] = decode("");
	strings[4] = decode("");
	strings[5] = decode("");
	strings[6] = decode("");
	strings[7] = decode("");
	strings[8] = decode("");
	strings[9] = decode("");
	}
	}
