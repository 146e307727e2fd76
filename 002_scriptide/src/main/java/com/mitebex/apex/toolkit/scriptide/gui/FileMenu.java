package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import javax.swing.JMenu;

/**
 * Menu holding the file actions.
 * 
 */
public class FileMenu extends JMenu {

	private static final long serialVersionUID = 9178761323400183780L;

	private static final String LABEL_KEY = decode("");

	/**
	 * Construct a new file menu with items associated with {@code controller}.
	 * Must be constructed after {@code controller} is declared.
	 * 
	 * @param controller
	 *            an {@link ActionController}
	 */
	public FileMenu(ActionController controller) {
		super(Localization.getLabel(LABEL_KEY));
		Validator.nonnull(controller);
		this.setMnemonic(Localization.getMnemonic(LABEL_KEY));
		add(controller.getFileOpenAction());
		add(controller.getFileCloseAction());
		add(controller.getFileCloseAllAction());
		addSeparator();
		add(controller.getFileSaveAction());
		add(controller.getFileSaveAllAction());
		add(controller.getFileRevertAction());
		addSeparator();
		add(controller.getFilePrintAction());
		addSeparator();
		add(controller.getExitAction());
	}

	/**
	 * Unmasks a string stored in masked form.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 96;
				break;
			case 2:
				mask = 72;
				break;
			case 3:
				mask = 70;
				break;
			default:
				mask = 10;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
