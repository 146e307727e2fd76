package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import javax.swing.JMenu;

/**
 * Menu holding the help actions.
 * 
 */
public class HelpMenu extends JMenu {

	private static final long serialVersionUID = -8365869455451775045L;

	private static final String LABEL_KEY = decode("");

	/**
	 * Construct a new help menu with items associated with {@code controller}.
	 * Must be constructed after {@code controller} is declared.
	 * 
	 * @param controller
	 *            an {@link ActionController}
	 */
	public HelpMenu(ActionController controller) {
		super(Localization.getLabel(LABEL_KEY));
		Validator.nonnull(controller);
		this.setMnemonic(Localization.getMnemonic(LABEL_KEY));
		add(controller.getHelpAction());
		addSeparator();
		add(controller.getAboutAction());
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
				mask = 22;
				break;
			case 1:
				mask = 16;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 84;
				break;
			default:
				mask = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
