package com.mitebex.apex.toolkit.scriptide.gui;

import com.mitebex.apex.toolkit.scriptide.util.Localization;
import com.mitebex.apex.toolkit.scriptide.util.Validator;

import javax.swing.JMenu;

/**
 * The menu used to present the basic Workspace actions.
 */
@SuppressWarnings("nls")
public class WorkspaceMenu extends JMenu {
  
  /**
   * The localization key used to get the menu text and mnemonic.
   */
  private static final String key = decode(""); //$NON-NLS-1$
  
  private static final long serialVersionUID = 7430858292285536810L;
  
  
  /**
   * Creates a new WorkspaceMenu.
   * @param actionController the ActionController used to initialize the menu
   */
  public WorkspaceMenu(ActionController actionController) {
    super(Localization.getLabel(key));
    Validator.nonnull(actionController);
    this.setMnemonic(Localization.getMnemonic(key));
    
    this.add(actionController.getNewOrganizationAction());
    this.add(actionController.getNewScriptPackageAction());
    this.add(actionController.getNewPackageVersionAction());
    this.add(actionController.getNewScriptAction());
    this.add(actionController.getDeleteScriptPackagesAction());
    this.add(actionController.getDeleteItemAction());
    this.add(actionController.getDeleteScriptsAction());
    this.add(actionController.getValidateAction());
    this.addSeparator();
    this.add(actionController.getExportAction());
    this.add(actionController.getImportAction());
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
          mask = 88;
          break;
        case 1:
          mask = 81;
          break;
        case 2:
          mask = 39;
          break;
        case 3:
          mask = 53;
          break;
        default:
          mask = 46;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
