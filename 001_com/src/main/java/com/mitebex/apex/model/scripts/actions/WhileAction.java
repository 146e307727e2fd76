package com.mitebex.apex.model.scripts.actions;

import bsh.Interpreter;

import java.util.Iterator;

/**
 * WhileAction is logically the same as IfAction except that the true actions are 
 * repeated while the condition expression holds.
 */
public class WhileAction extends ConditionalAction {

	private static final long serialVersionUID = -1637625736076449384L;
	public static final String CONDITIONAL_EXPRESSION = "%%CONDITIONAL_EXPRESSION%%";
	public static final String TRUE_ACTIONS = "%%TRUE_ACTIONS%%";
	public static final String actionName = "WHILE";
	public static final String WHILE_SCRIPT_TEMPLATE = 
		              	  "WHILE ( " + CONDITIONAL_EXPRESSION + " ) \n  " + TRUE_ACTIONS + "\n" +
		              	  "ENDWHILE\n";

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Instantiates a new looping WhileAction.
	 */
	public WhileAction() {
		super(createWhileTemplate());
		setLoop(true);
	}
	
	/**
	 * Creates the 'while' action template
	 * @return the 'while' template action
	 */
	private static ActionTemplate createWhileTemplate() {
		final ActionTemplate actionTemplate = new ActionTemplate();
		actionTemplate.setCode(WHILE_SCRIPT_TEMPLATE);
		actionTemplate.setName(actionName);
		actionTemplate.setShape(ActionShape.DIAMOND);
		return actionTemplate;
	}

	/**
	 * Decodes a string stored in XOR-masked form.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 93;
					break;
				default:
					mask = 37;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	
	@Override
	public String generateInvoqScript(Interpreter interpreter, boolean generateComments) {
		final StringBuffer generatedScript = new StringBuffer();
		if (generateComments) {
			generatedScript.append(createActionHeaderComments());
		}
		final String tokenMerged = mergeConditionalExpression(WHILE_SCRIPT_TEMPLATE);
		generatedScript.append(mergeTrueActions(interpreter, generateComments, tokenMerged));
		
		return generatedScript.toString();
	}

	/**
	 * Merges the conditional expression into the 'while' template
	 */
	private String mergeConditionalExpression(String template) {
		return template.replace(CONDITIONAL_EXPRESSION, getConditionExpression()); 
	}

	/**
	 * Merges the true actions into the 'while' template
	 */
	private String mergeTrueActions(Interpreter interpreter, boolean generateComments, String template) {
		return template.replace(TRUE_ACTIONS, generateTrueActionScript(interpreter, generateComments));
	}
	
	/**
	 * Generates the true actions script. 
	 * @param interpreter
	 * @param generateComments
	 * @return the true actions script.
	 */
	private String generateTrueActionScript(Interpreter interpreter, boolean generateComments) {
		StringBuffer generatedScript = new StringBuffer();
		for (Iterator<Action> i = getTrueActionIterator(); i.hasNext();) {
			final Action action = i.next();
			generatedScript.append(indentScript(action.generateInvoqScript(interpreter, generateComments)));
		}
		return generatedScript.toString();
	}
	
	/**
	 * Generates the header comments for this action
	 * @return header comments
	 */
	private String createActionHeaderComments() {
		final StringBuffer buf = new StringBuffer();
		buf.append(STRINGS[1]);
		buf.append(STRINGS[3]);
		buf.append(getId());
		buf.append(STRINGS[2]);
		buf.append(getName());
		buf.append(STRINGS[4]);
		return buf.toString();
	}
	

	/**
	 * Indents a particular script.
	 * @param script
	 * @return indented script
	 */
	private String indentScript(String script) {
		return script.replace("\n", STRINGS[0]);
	}
	
	@Override
	public WhileAction clone() {
		final WhileAction retval = new WhileAction();
		retval.setName(getName());
		retval.setNotes(getNotes());
		retval.setConditionExpression(getConditionExpression());
		return retval;
	}
	
}
