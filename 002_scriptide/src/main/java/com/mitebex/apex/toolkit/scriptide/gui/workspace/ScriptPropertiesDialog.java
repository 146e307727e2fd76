package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.DuplicatePolicy;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WorkspaceModel;
import com.mitebex.apex.toolkit.scriptide.gui.InvalidPropertiesException;
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog for workspace script properties. <br/><br/><b>Thread Safety: NO</b>
 */
public class ScriptPropertiesDialog extends PropertiesDialog
{
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 616159420918969209L;
	
	/**
	 * Encoded strings, decoded when the class is loaded
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Label for script properties dialog
	 */
	private static final String DIALOG_LABEL = STRINGS[4];
	
	/**
	 * Label for script name text field
	 */
	private static final String NAME_LABEL = STRINGS[2];
	
	/**
	 * Label for script path text field
	 */
	private static final String PATH_LABEL = STRINGS[0];
	
	/**
	 * Label for script last-modified time text field
	 */
	private static final String LAST_MODIFIED_LABEL = STRINGS[1];
	
	/**
	 * Label for script notes text area
	 */
	private static final String NOTES_LABEL = STRINGS[3];
	
	/**
	 * Exception message when update from dialog occurs with no workspace model
	 */
	private static final String NO_WS_EXCEPTION = STRINGS[5];
	
	/**
	 * Exception message when set script is not done prior to update from dialog
	 */	
	private static final String NO_PACKAGE_EXCEPTION = STRINGS[6];
	
	/**
	 * Name text field
	 */
	private JTextField nameField;
	
	/**
	 * Path text field
	 */
	private JTextField pathField;

	/**
	 * Last modified text field
	 */
	private JTextField lastModifiedField;
	
	/**
	 * Notes text area
	 */
	private JTextArea notesField;
	
	/**
	 * The script for this dialog
	 */
	private WSScript script;
	
	/**
	 * The workspace model
	 */
	private WorkspaceModel ws;
	
	/**
	 * Decodes an encoded string by XOR with a repeating five-value key
	 * @param encoded	the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 74; break;
				case 1: key = 1; break;
				case 2: key = 100; break;
				case 3: key = 98; break;
				default: key = 123; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor
	 * @param parentREF the parent component over which this dialog should be centered
	 */
	public ScriptPropertiesDialog(Component parentREF)
	{
		super(parentREF);
		
		// top level panel with GridBagLayout
		GridBagLayout l = new GridBagLayout();
		JPanel panel = new JPanel(l);
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.NONE; c.ipadx = 0; c.ipady = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 0.0; c.weighty = 0.0;
		
		// labels at left
		JLabel nameLabel = new JLabel(Localization.getLabel(NAME_LABEL));
		l.setConstraints(nameLabel, c);
		panel.add(nameLabel);
		
		c.gridy = 1;
		JLabel pathLabel = new JLabel(Localization.getLabel(PATH_LABEL));
		l.setConstraints(pathLabel, c);
		panel.add(pathLabel);
		
		c.gridy = 2;
		JLabel lastModifiedLabel = new JLabel(Localization.getLabel(LAST_MODIFIED_LABEL));
		l.setConstraints(lastModifiedLabel, c);
		panel.add(lastModifiedLabel);
		
		c.gridy = 3;
		JLabel notesLabel = new JLabel(Localization.getLabel(NOTES_LABEL));
		l.setConstraints(notesLabel, c);
		panel.add(notesLabel);
		
		// text fields on right
		c.gridx = 1; c.gridy = 0; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1.0;
		nameField = new JTextField();
		l.setConstraints(nameField, c);
		panel.add(nameField);
		
		c.gridy = 1;
		pathField = new JTextField();
		pathField.setEditable(false);
		l.setConstraints(pathField, c);
		panel.add(pathField);
		
		c.gridy = 2;
		lastModifiedField = new JTextField();
		lastModifiedField.setEditable(false);
		l.setConstraints(lastModifiedField, c);
		panel.add(lastModifiedField);

		c.gridy = 3; c.fill = GridBagConstraints.BOTH; c.weighty = 1.0;
		notesField = new JTextArea();
		JScrollPane notesFieldScroll = new JScrollPane(notesField, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		l.setConstraints(notesFieldScroll, c);
		panel.add(notesFieldScroll);
		
		buildGUI(Localization.getLabel(DIALOG_LABEL), panel);
	}
	
	/**
	 * Sets the script for this dialog
	 * @param script		The script represented by this dialog
	 * @param ws			the workspace model
	 */
	public void setScript(WSScript script, WorkspaceModel ws)
	{
		Validator.nonnull(script);
		Validator.nonnull(ws);
		this.script = script;
		this.ws = ws;
		
		nameField.setText(script.getName());
		pathField.setText(script.getCodePath().getAbsolutePath());
		lastModifiedField.setText(Settings.getTimestampFormat().format(new Date(script.getCodePath().lastModified())));
		notesField.setText(script.getNotes());
	}

	/** 
	 * {@inheritDoc}
	 */
	@Override
	protected void updateFromDialog() throws InvalidPropertiesException
	{
		if (script == null)
			throw StandardExceptions.newInstance(IllegalStateException.class, NO_PACKAGE_EXCEPTION);
		
		if (ws == null)
			throw StandardExceptions.newInstance(IllegalStateException.class, NO_WS_EXCEPTION);
		
		try
		{
			ws.update(script, nameField.getText(), notesField.getText(), script.getLastValidated(), DuplicatePolicy.error);
		}
		catch (IllegalArgumentException e)
		{
			throw new InvalidPropertiesException(e.getMessage());
		}
	}
}
