/*
 * Builds a dialog for editing a web service connection's name, URL, user, password and company,
 * with labels in one grid column and text fields in the next. setConnection must be called before
 * any update: it stores the connection and its owning model and fills the fields from the
 * connection. updateFromDialog then passes the five field texts to the model's updateConnection
 * and rethrows a rejection as an InvalidPropertiesException. Label texts, the title and the error
 * messages all come from the strings array.
 */
package com.mitebex.apex.toolkit.scriptide.gui.connection;

import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.WebserviceConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.apex.toolkit.scriptide.gui.InvalidPropertiesException;
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A PropertiesDialog used to configure WebserviceConnectionInfo objects.
 */
@SuppressWarnings("nls")
public class WebservicePropertiesDialog extends PropertiesDialog {
	
	private static final long serialVersionUID = 6932532902941048785L;
	
	/**
	 * The password entry is a JPasswordField, so its characters are masked on screen while it is
	 * still read through getText like the others.
	 */
	private JTextField nameField, urlField, userField, passwordField, companyField;
	
	/**
	 * Both stay null until setConnection runs, and updateFromDialog throws IllegalStateException
	 * while either is null.
	 */
	private WebserviceConnectionInfo info;
	private ConnectionModel cn;
	
	/**
	 * Creates a new dialog with the specified parent Component.
	 * @param parent the parent Component for this dialog
	 */
	public WebservicePropertiesDialog(Component parent) {
		super(parent);
		
		GridBagLayout gridbag = new GridBagLayout();
		JPanel editorWrapper = new JPanel(gridbag);
		// One constraints object is reused for every cell, so each component inherits whatever the
		// previous one set; after the label block only gridx, gridy, fill and weightx change.
		GridBagConstraints c = new GridBagConstraints();
		
		// Labels
		{
			// Labels take column 0, rows 0 to 4, at natural size, anchored top-left and given no
			// extra width.
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;
			c.ipadx = 0;
			c.ipady  = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 0;
			c.weighty = 0;
			
			// Keys are indexed out of order: name 0, URL 2, user 3, password 1, company 5; index 4
			// is the title and 6 and 7 are error messages.
			JLabel nameLabel = new JLabel(Localization.getLabel(strings[0]));
			gridbag.setConstraints(nameLabel, c);
			editorWrapper.add(nameLabel);
			
			c.gridy = 1;
			
			JLabel urlLabel = new JLabel(Localization.getLabel(strings[2]));
			gridbag.setConstraints(urlLabel, c);
			editorWrapper.add(urlLabel);
			
			c.gridy = 2;
			
			JLabel userLabel = new JLabel(Localization.getLabel(strings[3]));
			gridbag.setConstraints(userLabel, c);
			editorWrapper.add(userLabel);
			
			c.gridy = 3;
			
			JLabel passwordLabel = new JLabel(Localization.getLabel(strings[1]));
			gridbag.setConstraints(passwordLabel, c);
			editorWrapper.add(passwordLabel);
			
			c.gridy = 4;
			
			JLabel companyLabel = new JLabel(Localization.getLabel(strings[5]));
			gridbag.setConstraints(companyLabel, c);
			editorWrapper.add(companyLabel);
		}
		
		// Editors
		{
			// Each field goes in column 1 on its label's row; weightx 1 with horizontal fill gives
			// the fields all extra width when the dialog widens.
			c.gridx = 1;
			c.gridy = 0;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			
			nameField = new JTextField();
			gridbag.setConstraints(nameField, c);
			editorWrapper.add(nameField);
			
			c.gridy = 1;
			
			urlField = new JTextField();
			gridbag.setConstraints(urlField, c);
			editorWrapper.add(urlField);
			
			c.gridy = 2;
			
			userField = new JTextField();
			gridbag.setConstraints(userField, c);
			editorWrapper.add(userField);
			
			c.gridy = 3;
			
			passwordField = new JPasswordField();
			gridbag.setConstraints(passwordField, c);
			editorWrapper.add(passwordField);
			
			c.gridy = 4;
			
			companyField = new JTextField();
			gridbag.setConstraints(companyField, c);
			editorWrapper.add(companyField);
		}
		
		// The finished grid is handed to the base class together with the title text.
		buildGUI(Localization.getLabel(strings[4]), editorWrapper);
		
		if (ConnectionController.revision != 0) {
			Node.z = !Node.z;
		} // end if()
	}
	
	/**
	 * Sets the ConnectionInfo the be edited.
	 * @param info the WebserviceConnectionInfo to edit
	 * @param cn the ConnectionModel to which the Connection belongs
	 */
	public void setConnection(WebserviceConnectionInfo info, ConnectionModel cn) {
		Validator.nonnull(info);
		Validator.nonnull(cn);
		
		this.info = info;
		this.cn = cn;
		
		// Every field is overwritten here, so reusing one dialog for another connection leaves no
		// text from the last one.
		nameField.setText(info.getName());
		urlField.setText(info.getURL());
		userField.setText(info.getUser());
		passwordField.setText(info.getPassword());
		companyField.setText(info.getCompany());
		
		if (Node.z) {
			ConnectionController.revision++;
		}
	}

	@Override
	protected void updateFromDialog() throws InvalidPropertiesException {
		if(info == null)
			throw StandardExceptions.newInstance(IllegalStateException.class, strings[7]);
		if(cn == null)
			throw StandardExceptions.newInstance(IllegalStateException.class, strings[6]);
		
		// The model does the validation; its message is carried into the new exception so the user
		// sees the model's reason.
		try {
			cn.updateConnection(info, nameField.getText(), urlField.getText(),
					userField.getText(), passwordField.getText(), companyField.getText());
		} catch (IllegalArgumentException e) {
			throw StandardExceptions.newInstance(InvalidPropertiesException.class,
					e.getMessage());
		}
	}
	
	/**
	 * Reverses the XOR masking applied to the stored string constants.
	 * @param encoded the masked string
	 * @return the unmasked, interned string
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a mask chosen by position mod 5, so positions 0 and 5 both
		// use 31 and positions 2 and 4 both use 98.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 98;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 98;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once when the class loads, then only read.
	 */
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
}
