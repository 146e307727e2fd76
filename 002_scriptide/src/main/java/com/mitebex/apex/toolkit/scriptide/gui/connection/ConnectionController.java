package com.mitebex.apex.toolkit.scriptide.gui.connection;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListEvent;
import com.mitebex.apex.toolkit.scriptide.datamodel.SelectableListListener;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.ConnectionModel;
import com.mitebex.apex.toolkit.scriptide.datamodel.connection.WebserviceConnectionInfo;
import com.mitebex.apex.toolkit.scriptide.gui.ErrorHandler;
import com.mitebex.apex.toolkit.scriptide.gui.PropertiesDialog;
import com.mitebex.apex.toolkit.scriptide.util.DialogUtilities;
import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.io.IOException;

import javax.swing.JFrame;

@SuppressWarnings("nls")
public class ConnectionController {
	private ConnectionModel cn;
	private JFrame parent;
	private WebservicePropertiesDialog propertiesDialog;
	
	/**
	 * Creates a new ConnectionController with the given
	 * ConnectionModel.
	 * @param cn the ConnectionModel
	 * @param parent the JFrame that is parent to all 
	 * ConnectionModel-related dialogs
	 */
	public ConnectionController(ConnectionModel cn, JFrame parent) {
		Validator.nonnull(cn);
		Validator.nonnull(parent);
		this.cn = cn;
		this.parent = parent;
		
		cn.addSelectableListListener(new ConnectionListener());
	}
	
	/**
	 * Launches a PropertiesDialog to edit the selected item.
	 */
	public void edit() {
		try {
			showProperties((WebserviceConnectionInfo) cn.getSelection());
			
		} catch (Exception e) {
			
			ErrorHandler.nonfatalInform(parent, e);
		}
	}
	
	/**
	 * Deletes the selected connection.
	 */
	public void delete() {
		try {
			cn.remove(cn.getSelection());
		} catch (Exception e) {
			ErrorHandler.nonfatalInform(parent, e);
		}
	}
	
	public void select(ConnectionInfo infoToSelect) {
		cn.select(infoToSelect);
	}
	
	/**
	 * Launches a WebservicePropertiesDialog for configuring the specified 
	 * Connection's settings.
	 * @param info the WebserviceConnectionInfo to configure
	 */
	private PropertiesDialog.Response showProperties(WebserviceConnectionInfo info) {
		if (propertiesDialog == null) {
			propertiesDialog = new WebservicePropertiesDialog(parent);
		}
		propertiesDialog.setConnection(info, cn);
		return showProperties(propertiesDialog);
	}
	
	/**
	 * Launches a generic PropertiesDialog for configuring an Item's settings.
	 * @param dialog the PropertiesDialog to use
	 */
	private PropertiesDialog.Response showProperties(PropertiesDialog dialog) {
		DialogUtilities.updateSize(dialog);
		dialog.setVisible(true);
		return dialog.getResponse();
	}
	
	/**
	 * Creates a new WebserviceConnectionInfo
	 * @return the new WebserviceConnectionInfo
	 */
	public WebserviceConnectionInfo newConnection() {
		WebserviceConnectionInfo negotiator = cn.createConnection(Localization.getLabel(labels[4]),Localization.getLabel(labels[0]), Localization.getLabel(labels[3]), Localization.getLabel(labels[2]),Localization.getLabel(labels[1]));
		if( showProperties(negotiator) == PropertiesDialog.Response.cancel )
		{
			cn.remove( negotiator );
			return null;
		}
			
		select(negotiator);
		return negotiator;
	}
	
	/**
	 * Listens to events from the ConnectionModel, the state of which
	 * is saved after every event.
	 */
	private class ConnectionListener implements SelectableListListener<ConnectionInfo> {
		public void itemAdded(SelectableListEvent<ConnectionInfo> e) {
			save();
		}

		public void itemRemoved(SelectableListEvent<ConnectionInfo> e) {
			save();
		}

		public void itemChanged(SelectableListEvent<ConnectionInfo> e) {
			save();
		}

		public void itemSelected(SelectableListEvent<ConnectionInfo> e) {
			save();
		}

		public void selectionCleared(SelectableListEvent<ConnectionInfo> e) {
			save();
		}
		
		/**
		 * Saves the state of the ConnectionModel, displaying an informative
		 * error message if the operation fails.
		 */
		private void save() {
			try {
				cn.save(Settings.getConnectionsFile(), Settings.getConnectionsEncoding());
			} catch (IOException e) {
				ErrorHandler.nonfatalInform(parent, e);
			}
		}
	}
	
	/**
	 * Reverses the XOR masking applied to the stored string constants.
	 * @param encoded the masked string
	 * @return the unmasked, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 109;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
    static public int revision;
	private static final String[] labels = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};
}
