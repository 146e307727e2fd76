/*
 * Builds a modal About dialog whose lines (application, version, build and optional notes) come
 * from a Resources lookup and sit inside a JOptionPane. The pane's value drives hiding: closing
 * the window or pressing the pane's button sets a value, and the property listener then hides the
 * dialog. setVisible(true) resets that value first, so one instance can be shown again and again.
 * Every key and the Resources object are filled in by the static block, which runs before any
 * constructor.
 */
package com.mitebex.apex.toolkit.scriptide.gui.help;

import com.mitebex.apex.toolkit.scriptide.datamodel.scripttree.Node;
import com.mitebex.foundation.utility.Resources;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AboutDialog extends JDialog 
{
	/**
	 * Resource keys and shared text, all assigned once in the static block.
	 */
	private static final String KEY_APPLICATION;
	private static final String KEY_BUILD;
	private static final String KEY_LABEL;
	private static final String KEY_MESSAGE;
	private static final String KEY_NOTES;
	private static Resources resources;
	private static final String KEY_TITLE;
	private static final String[] TEXT;
	private static final String KEY_VERSION;
	private static final String KEY_VERSIONNO;

	private JOptionPane optionPane;

	public AboutDialog(Component parent)
	{
		super(JOptionPane.getFrameForComponent(parent), true);

		setTitle(resources.getString(KEY_TITLE));

		// The -1 arguments are PLAIN_MESSAGE and DEFAULT_OPTION, so the pane has no icon and only
		// its default button.
		optionPane = new JOptionPane(createContent(), -1, -1, null, null, null);
		setContentPane(optionPane);

		// 0 is DO_NOTHING_ON_CLOSE, so closing the window goes through the listener below and the
		// same value-driven path hides the dialog.
		setDefaultCloseOperation(0);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent windowevent)
			{
				optionPane.setValue(0);
			}
		});
		optionPane.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent propertychangeevent)
			{
				String s = propertychangeevent.getPropertyName();
				// Only one property name is acted on; changes back to UNINITIALIZED_VALUE are
				// ignored so that the reset in setVisible does not hide the dialog.
				if (!s.equals(""))
				{
					return;
				}
				if (optionPane.getValue() == JOptionPane.UNINITIALIZED_VALUE)
				{
					return;
				}
				setVisible(false);
			}
		});
		pack();
		setLocationRelativeTo(parent);

		if (HelpController.z != 0)
		{
			Node.z = !Node.z;
		}
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// A property change fires only when the value differs, so without this reset a second
			// close that sets 0 again would not hide the dialog.
			optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
		}
		super.setVisible(visible);
	}

	private JComponent createContent()
	{
		JPanel panel = new JPanel();
		// Axis 1 is Y_AXIS, which stacks the labels vertically.
		panel.setLayout(new BoxLayout(panel, 1));
		JLabel applicationLabel = new JLabel(resources.getString(KEY_APPLICATION));
		JLabel versionLabel = new JLabel(resources.getString(KEY_VERSION) + TEXT[0] + resources.getString(KEY_VERSIONNO));
		JLabel buildLabel = new JLabel(resources.getString(KEY_BUILD) + TEXT[0] + resources.getString(KEY_LABEL));
		panel.add(applicationLabel);
		panel.add(versionLabel);
		panel.add(buildLabel);
		String message = resources.getString(KEY_MESSAGE);
		// The notes line is added only when the message lookup returns non-null.
		if (message != null)
		{
			JLabel notesLabel = new JLabel(resources.getString(KEY_NOTES) + TEXT[0] + message);
			panel.add(notesLabel);
		}
		return panel;
	}
	
	// String constants are stored masked and unmasked when the class is loaded
	static 
	{
		KEY_BUILD = decode("");
		KEY_LABEL = decode("");
		KEY_NOTES = decode("");
		KEY_TITLE = decode("");
		KEY_VERSIONNO = decode("");
		KEY_VERSION = decode("");
		KEY_APPLICATION = decode("");
		KEY_MESSAGE = decode("");

		String as[] = new String[3];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		TEXT = as;
		resources = new Resources(new String[] {
			TEXT[2], TEXT[1]
		});
	}
	
	/**
	 * XORs each char with a key that repeats every five positions (96, 99, 73, 124, 11). For
	 * example, index 7 gives 7 % 5 = 2 and key 73. Applying it twice restores the input, and the
	 * result is interned.
	 */
	private static String decode(String s)
	{
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 96;
				break;

			case 1:
				key = 99;
				break;

			case 2:
				key = 73;
				break;

			case 3:
				key = 124;
				break;

			default:
				key = 11;
				break;
			}
			ac[i] = (char)(ac[i] ^ key);
		}
		return (new String(ac)).intern();
	}

}
