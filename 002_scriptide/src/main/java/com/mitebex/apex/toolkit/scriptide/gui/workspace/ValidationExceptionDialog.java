package com.mitebex.apex.toolkit.scriptide.gui.workspace;

import com.mitebex.apex.toolkit.scriptide.Settings;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSPackageVersion;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScript;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptPackage;
import com.mitebex.apex.toolkit.scriptide.datamodel.workspace.WSScriptType;
import com.mitebex.apex.toolkit.scriptide.util.StandardExceptions;
import com.mitebex.apex.toolkit.scriptide.util.StandardMessages;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog showing the exception of a failed script validation,
 * answered with yes or no.
 * <br/><br/>
 * Thread Safety: NO
 */
public class ValidationExceptionDialog extends JDialog
{

	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 9203878292082319118L;
	
	/**
	 * Encoded strings, decoded when the class is loaded
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};
	
	/**
	 * Message giving the location of the script whose validation threw an exception
	 */
	private static final String LOCATION_PREFIX_MESSAGE = STRINGS[2];
	
	/**
	 * Initial package argument of the location message
	 */
	private static final String INITIAL_PACKAGE = STRINGS[6];
	
	/**
	 * Initial version argument of the location message
	 */
	private static final String INITIAL_VERSION = STRINGS[10];
	
	/**
	 * Initial type argument of the location message
	 */
	private static final String INITIAL_TYPE = STRINGS[5];
	
	/**
	 * Initial script argument of the location message
	 */
	private static final String INITIAL_SCRIPT = STRINGS[3];
	
	/**
	 * Layout constraint of the location label
	 */
	private static final String LOCATION_CONSTRAINT = STRINGS[9];
	
	/**
	 * Layout constraint of the exception area
	 */
	private static final String EXCEPTION_CONSTRAINT = STRINGS[4];
	
	/**
	 * Layout constraint of the continue label
	 */
	private static final String CONTINUE_CONSTRAINT = STRINGS[8];
	
	/**
	 * Exception message when the option pane holds an unexpected value
	 */
	private static final String UNEXPECTED_RESPONSE_EXCEPTION = STRINGS[0];
	
	/**
	 * Exception message when the script has no type, version or package parent
	 */
	private static final String NO_PACKAGE_EXCEPTION = STRINGS[1];
	
	/**
	 * Message shown below the exception
	 */
	private static final String CONTINUE_MESSAGE = STRINGS[11];
	
	/**
	 * Title of the validation exception dialog
	 */
	private static final String DIALOG_TITLE = STRINGS[7];
	/**
	 * Response types to the script validation
	 */
	public enum Response
	{
		/**
		 * Response value for yes
		 */
		yes,
		
		/**
		 * Response value for no
		 */
		no;
	}

	/**
	 * Dialog option pane
	 */
	private JOptionPane optionPane;

	/**
	 * Label indicating the location of the script whose validation failed
	 */
	private JLabel locationLabel;

	/**
	 * Text area containing the exception message
	 */
	private JTextArea exceptionArea;
	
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
				case 0: key = 92; break;
				case 1: key = 10; break;
				case 2: key = 111; break;
				case 3: key = 51; break;
				default: key = 93; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor
	 * @param parentREF	the parent component on which this dialog is shown
	 */
	public ValidationExceptionDialog(Component parentREF)
	{
		super(JOptionPane.getFrameForComponent(parentREF), true);

		JPanel dialogPanel = new JPanel(new BorderLayout());

		locationLabel = new JLabel(StandardMessages.newInstance(LOCATION_PREFIX_MESSAGE, INITIAL_PACKAGE, INITIAL_VERSION, INITIAL_TYPE, INITIAL_SCRIPT));
		dialogPanel.add(locationLabel, LOCATION_CONSTRAINT);

		exceptionArea = new JTextArea(Settings.getExceptionTraceSize().height, Settings.getExceptionTraceSize().width);
		exceptionArea.setEditable(false);
		dialogPanel.add(new JScrollPane(exceptionArea), EXCEPTION_CONSTRAINT);

		dialogPanel.add(new JLabel(StandardMessages.newInstance(CONTINUE_MESSAGE)), CONTINUE_CONSTRAINT);

		optionPane = new JOptionPane(dialogPanel, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION);
		this.setContentPane(optionPane);
		// ensure that closing the dialog completes it like no/cancel
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
			{
				/** 
				 * {@inheritDoc}
				 */
				@Override
				public void windowClosing(WindowEvent e)
				{
					optionPane.setValue(JOptionPane.NO_OPTION);
				}
			}
		);

		optionPane.addPropertyChangeListener(new PropertyChangeListener()
			{
				/** 
				 * {@inheritDoc}
				 */
				@Override
				public void propertyChange(PropertyChangeEvent e)
				{
					if (e.getPropertyName().equals(""))
					{
						if (optionPane.getValue() != JOptionPane.UNINITIALIZED_VALUE)
							setVisible(false);
					}
				}
			}
		);

		this.setTitle(StandardMessages.newInstance(DIALOG_TITLE));
		this.pack();
		this.setLocationRelativeTo(parentREF);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setVisible(boolean visibleInd)
	{

		if (visibleInd) optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		super.setVisible(visibleInd);
	}

	/**
	 * @return the response for this exception dialog
	 */
	public Response getResponse()
	{

		int value = ((Integer) optionPane.getValue()).intValue();
		switch (value)
		{
			case JOptionPane.YES_OPTION:
				return Response.yes;

			case JOptionPane.NO_OPTION:
				return Response.no;

			default:
				throw StandardExceptions.newInstance(IllegalStateException.class, UNEXPECTED_RESPONSE_EXCEPTION, value);
		}
	}

	/**
	 * Sets the script for this dialog
	 * @param script		The script represented by this dialog
	 * @throws IllegalArgumentException If the script does not have a package reference
	 */
	public void setScript(WSScript script)
	{

		Validator.nonnull(script);
		WSScriptType scriptType = (WSScriptType) script.getParent();
		if (scriptType == null) throw StandardExceptions.newInstance(IllegalArgumentException.class, NO_PACKAGE_EXCEPTION);
		WSPackageVersion packageVersion = (WSPackageVersion) scriptType.getParent();
		if (packageVersion == null) throw StandardExceptions.newInstance(IllegalArgumentException.class, NO_PACKAGE_EXCEPTION);
		WSScriptPackage wsPackage = (WSScriptPackage) packageVersion.getParent();
		if (wsPackage == null) throw StandardExceptions.newInstance(IllegalArgumentException.class, NO_PACKAGE_EXCEPTION);
		
		locationLabel.setText(StandardMessages.newInstance(LOCATION_PREFIX_MESSAGE, wsPackage.getName(), packageVersion.getVersion(), scriptType.getType().toString(), script.getName()));
	}

	/**
	 * @param	exception	The exception from the failed validation
	 */
	public void setException(Exception exception)
	{
		Validator.nonnull(exception);
		exceptionArea.setText(exception.getMessage());
	}
}
